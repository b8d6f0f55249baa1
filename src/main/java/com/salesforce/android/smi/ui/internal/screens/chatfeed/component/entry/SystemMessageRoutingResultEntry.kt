/*
 * Decides how a routing-result system message appears in the chat feed.
 * SystemMessageRoutingResultEntry switches on the failure type and on whether the description has
 * a subtitle. It renders either a system text entry or TransferRequestedEntry, which is a page
 * break with small text. A null description renders nothing.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import browser.EntryDescription

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingFailureType
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.pageBreak
import com.salesforce.android.smi.ui.internal.theme.branding

@Composable
internal fun SystemMessageRoutingResultEntry(
    entryDescription: EntryDescription?,
    failureType: RoutingFailureType
) {
    // A null description composes nothing, whatever the failure type.
    if (entryDescription != null) {
        when (failureType) {
            // These three failure types always show only the message; any subtitle is ignored.
            RoutingFailureType.SubmissionError, RoutingFailureType.RoutingError, RoutingFailureType.Cancelled -> {
                SystemMessageTextEntry(
                    text = entryDescription.message
                )
            }
            // Without an icon the message is shown as a page break.
            RoutingFailureType.None, RoutingFailureType.Unknown -> {
                // For example, None with a null subtitle gives a page break, and None with a
                // subtitle gives a text entry that shows both.
                if (entryDescription.subtitle == null) {
                    TransferRequestedEntry(
                        messageText = entryDescription.message
                    )
                } else {
                    SystemMessageTextEntry(
                        text = entryDescription.message,
                        subtitle = entryDescription.subtitle
                    )
                }
            }
        }
    }
}

@Composable
private fun TransferRequestedEntry(messageText: String) {
    // Uses the timestamp colour with alpha forced to 1.0, so the text is fully opaque even if that
    // colour is translucent.
    pageBreak {
        Text(
            text = messageText,
            color = MaterialTheme
                .branding
                .chatFeed
                .getTimestamp()
                .copy(alpha = 1.0f),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
