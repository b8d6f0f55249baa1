/*
 * Draws a plain text chat message inside a message bubble. Sent or received text colors are chosen
 * by direction, and AutoLinkText renders the content. The bubble carries a semantics block that
 * sets its accessibility text to the full message string.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import com.salesforce.android.smi.ui.internal.common.component.AutoLinkText
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.MessageBubble
import com.salesforce.android.smi.ui.internal.theme.branding

@Composable
internal fun TextEntry(
    isOutbound: Boolean,
    isGrouped: Boolean,
    text: String
) {
    // Exposes the entry's text to accessibility services.
    val properties: SemanticsPropertyReceiver.() -> Unit = remember(text) {
        { this.text = AnnotatedString(text) }
    }
    // The semantics lambda is remembered per text value, so it is rebuilt only when the message
    // changes. With mergeDescendants = false, child semantics stay separate, and grouped entries
    // are drawn highlighted.
    MessageBubble(
        modifier = Modifier.semantics(mergeDescendants = false, properties),
        isOutbound,
        isHighlighted = isGrouped,
    ) {
        // Outbound messages use the sent-bubble text color and inbound messages use the
        // received-bubble color, each read from the current branding theme.
        val textColor = if (isOutbound) {
            MaterialTheme.branding.chatFeed.getSentBubbleText()
        } else {
            MaterialTheme.branding.chatFeed.getReceivedBubbleText()
        }
        AutoLinkText(
            text = text,
            color = textColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
