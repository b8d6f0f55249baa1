/*
 * Renders the chat-feed row that shows who is typing. It builds one announcement string from the
 * state. That string is set as both the state description and the content description, replacing
 * any semantics from the children, and sits in a polite live region. Only group state produces
 * visible items: up to three participant avatars, an extra item when there are more than three,
 * then a typing bubble.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.traversalIndex
import com.salesforce.android.smi.ui.internal.common.component.ParticipantAvatar
import com.salesforce.android.smi.ui.internal.common.domain.extensions.EMPTY_STRING
import com.salesforce.android.smi.ui.internal.common.domain.extensions.defaultJoinToString
import com.salesforce.android.smi.ui.internal.common.domain.extensions.roleType
import app.res.ChatFeedEntry
import app.res.ResourceIds
import app.dimens.AppDimens

@Composable
internal fun TypingEntry(
    state: ChatFeedEntry.ChatFeedEntryState?,
) {
    // Because isGroup is read through a safe call, a null state falls through to the else branch.
    val description = when (state?.isGroup) {
        // The group text joins every participant, not just the three whose avatars are shown.
        true -> stringResource(ResourceIds.typing_indicator_participants, state.participants.defaultJoinToString())
        false -> stringResource(ResourceIds.typing_indicator_accessibility, state.senderDisplayName)
        else -> String.EMPTY_STRING
    }

    LazyRow(
        modifier = Modifier
            .clearAndSetSemantics {
                // Polite lets screen readers announce a changed description without interrupting
                // current speech.
                this.liveRegion = LiveRegionMode.Polite
                this.stateDescription = description
                this.contentDescription = description
                // The maximum traversal index places this row after its siblings in accessibility
                // traversal order.
                traversalIndex = Float.MAX_VALUE
            }
            .fillMaxWidth()
            .padding(vertical = if (state?.isGroup == true) AppDimens.SpacingDimens.spacingXs else AppDimens.BorderDimens.borderThin),
        horizontalArrangement = Arrangement.spacedBy(AppDimens.SpacingDimens.spacingXs),
        verticalAlignment = Alignment.Bottom,
    ) {
        // Non-group or null state adds no items, so the row is empty but still carries its
        // semantics.
        state?.takeIf(ChatFeedEntry.ChatFeedEntryState::isGroup)
            ?.let {
                // Avatars for up to 3 participants; one extra item follows when there are more
                items(it.participants.size.coerceIn(0, 3)) { index ->
                    it.participants.getOrNull(index)?.let { participant ->
                        ParticipantAvatar(name = participant.displayName, roleType = participant.roleType())
                    }
                }

                // For example, 5 participants give three avatars, this extra item and the bubble,
                // 5 items in total. With exactly 3 participants this item is skipped.
                if(it.participants.size > 3) {
                    item(content = TypingEntrySingletons.avatarItemLambda)
                }

                // The typing bubble is added last whenever the state is a group.
                item(content = TypingEntrySingletons.typingBubbleLambda)
            }
    }
}
