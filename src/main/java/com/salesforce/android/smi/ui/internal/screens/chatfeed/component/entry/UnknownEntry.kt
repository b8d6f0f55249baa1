/*
 * Shows a placeholder bubble for a chat entry whose content cannot be displayed. The bubble has an
 * error icon on a branded background and a text label. isOutbound is passed to MessageBubble as
 * isLocal and also chooses the text color, so placement and color stay consistent.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.MessageBubble
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons
import app.res.ResourceIds
import browser.blend
import app.dimens.AppDimens

@Composable
internal fun UnknownEntry(
    isOutbound: Boolean,
) {
    // The string is resolved once and reused as the icon's description and the visible text, so
    // both always match.
    val contentDescription = stringResource(ResourceIds.unknown_content)
    MessageBubble(
        isLocal = isOutbound,
        icon = {
            Box(
                modifier = Modifier
                    .background(MaterialTheme.branding.chatFeed.getUnknownEntryErrorIconBackground())
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center,
            ) {
                // The tint is computed with blend from the branding iconError color and the error
                // painter.
                Icon(
                    painter = MaterialTheme.icons.error,
                    contentDescription = contentDescription,
                    modifier = Modifier.padding(AppDimens.SpacingDimens.spacingM),
                    tint = MaterialTheme.branding.common.iconError.blend(MaterialTheme.icons.error),
                )
            }
        },
        content = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppDimens.SpacingDimens.spacingS, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = contentDescription,
                    color = when (isOutbound) {
                        // Outbound entries use the sent-bubble text color.
                        true -> MaterialTheme.branding.chatFeed.getSentBubbleText()
                        // Inbound entries use the received-bubble text color.
                        false -> MaterialTheme.branding.chatFeed.getReceivedBubbleText()
                    },
                )
            }
        },
    )
}
