package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import browser.EntryDescription

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingFailureType
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.PageBreak
import com.salesforce.android.smi.ui.internal.theme.getBranding

/**
 * Picks the entry style from failureType, and only None and Unknown can show the description's
 * icon.
 */
@Composable
internal fun SystemMessageRoutingResultEntry(
    entryDescription: EntryDescription?,
    failureType: RoutingFailureType
) {
    // A null description renders nothing for any failure type.
    if (entryDescription != null) {
        when (failureType) {
            // Failure outcomes always render as plain system text without an icon.
            RoutingFailureType.SubmissionError, RoutingFailureType.RoutingError, RoutingFailureType.Cancelled -> {
                SystemMessageTextEntry(
                    messageText = entryDescription.message()
                )
            }
            // Without an icon the message is shown as a page break.
            RoutingFailureType.None, RoutingFailureType.Unknown -> {
                if (entryDescription.icon() == null) {
                    TransferRequestedEntry(
                        messageText = entryDescription.message()
                    )
                } else {
                    SystemMessageTextEntry(
                        messageText = entryDescription.message(),
                        icon = entryDescription.icon()
                    )
                }
            }
        }
    }
}

/**
 * The text sits inside a page break in the branded page-break colour, forced fully opaque whatever
 * alpha the branding sets.
 */
@Composable
private fun TransferRequestedEntry(messageText: String) {
    PageBreak {
        Text(
            text = messageText,
            color = MaterialTheme
                .getBranding()
                .textColors()
                .pageBreakText()
                .copy(alpha = 1.0f),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
