/*
 * Draws two kinds of chat-feed entries as a centred, full-width row that responds to taps without
 * a ripple. SyntheticEntryContainer passes a row-building wrapper to RenderEntryType.
 * RenderEntryType picks the inner composable from the entry's type and hands it to that wrapper.
 * Tapping the row calls navigateIfSubmissionReceipt, which navigates only for the timestamp kind.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.DateBreakEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.DorveNoBubbleEntry
import java.util.logging.Level
import java.util.logging.Logger
import app.res.ChatFeedEntry
import app.dimens.AppDimens

/**
 * Written to only when an entry of an unsupported type reaches RenderEntryType.
 */
private val logger = Logger.getLogger("SyntheticEntryContainer")

/**
 * The content slot receives the chosen inner composable, so every supported branch gets the same
 * wrapper. For any other entry type the slot is never invoked, so no row or tap area is drawn.
 */
@Composable
private fun RenderEntryType(
    entry: ChatFeedEntry,
    content: @Composable (@Composable () -> Unit) -> Unit
) {
    when (entry) {
        is ChatFeedEntry.SyntheticTimestampModel -> content {
            DorveNoBubbleEntry()
        }

        is ChatFeedEntry.ComposedEntryModel -> content {
            DateBreakEntry(entry.timestamp)
        }

        else -> logger.log(
            Level.INFO,
            "Can not render incompatible entry of type: ${entry.contentType}"
        )
    }
}

@Suppress("ModifierReused")
@Composable
internal fun SyntheticEntryContainer(
    entry: ChatFeedEntry,
    onNavigate: (ChatFeedDestination) -> Unit
) {
    RenderEntryType(entry) { content ->
        val interactionSource = remember { MutableInteractionSource() }
        // Clickable comes first in the modifier chain, so the tap area covers the full width and
        // the padding.
        Row(
            modifier = Modifier
                // make entire content clickable
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { navigateIfSubmissionReceipt(entry, onNavigate) }
                )
                .fillMaxWidth()
                .padding(vertical = AppDimens.SpacingDimens.spacingS),
            horizontalArrangement = Arrangement.spacedBy(
                AppDimens.SpacingDimens.spacingS,
                Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.Bottom
        ) {
            content()
        }
    }
}

private fun navigateIfSubmissionReceipt(
    entry: ChatFeedEntry,
    onNavigate: (ChatFeedDestination) -> Unit
) {
    // For ComposedEntryModel the row still accepts taps, but a tap does nothing.
    if (entry is ChatFeedEntry.SyntheticTimestampModel) {
        onNavigate(ChatFeedDestination.DorveNo(ChatFeedDestination.DorveNo.DorveNoMode.SubmissionReceipt))
    }
}
