/*
 * Keeps the typing-indicator pieces as shared lambda fields in one object: an avatar item, an
 * animated ellipsis, and a remote-side message bubble that hosts that ellipsis.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.dimens.AppDimens
import com.salesforce.android.smi.ui.internal.common.component.ParticipantMoreAvatar
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.MessageBubble
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.AnimatedEllipsis
import androidx.compose.foundation.shape.RoundedCornerShape

internal object TypingEntrySingletons {

    /**
     * This has a LazyItemScope receiver, so it can only be invoked inside a lazy list item.
     */
    val avatarItemLambda: (@Composable LazyItemScope.() -> Unit) = {
        ParticipantMoreAvatar()
    }

    val ellipsisLambda: (@Composable () -> Unit) = {
        AnimatedEllipsis()
    }

    /**
     * The bubble is non-local, with start padding and rounded corners. Its TYPING_ANIMATION tag
     * lets tests find it, and its content reads ellipsisLambda when composed.
     */
    val typingBubbleLambda: (@Composable LazyItemScope.() -> Unit) = {
        MessageBubble(
            modifier = Modifier
                .testTag("TYPING_ANIMATION")
                .padding(start = AppDimens.SpacingDimens.spacingS),
            isLocal = false,
            shape = RoundedCornerShape(AppDimens.CornerDimens.cornerRadius),
            content = ellipsisLambda
        )
    }
}
