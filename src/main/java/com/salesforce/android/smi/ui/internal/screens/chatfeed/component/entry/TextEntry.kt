package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setText
import androidx.compose.ui.text.AnnotatedString
import com.salesforce.android.smi.ui.internal.common.component.AutoLinkText
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.MessageBubble
import com.salesforce.android.smi.ui.internal.theme.getBranding

@Composable
internal fun TextEntry(
    isOutbound: Boolean,
    isGrouped: Boolean,
    text: String
) {
    // Exposes the entry's text to accessibility services.
    val properties: SemanticsPropertyReceiver.() -> Unit = remember(text) {
        { setText(AnnotatedString(text)) }
    }
    MessageBubble(
        modifier = Modifier.semantics(mergeDescendants = false, properties),
        isOutbound,
        isGrouped = isGrouped,
    ) {
        // Outbound and inbound bubbles take separate branding colours.
        val textColor = if (isOutbound) {
            MaterialTheme.getBranding().colors.outboundText
        } else {
            MaterialTheme.getBranding().colors.inboundText
        }
        AutoLinkText(
            text = text,
            textColor = textColor,
            textStyle = MaterialTheme.typography.bodyMedium
        )
    }
}
