/*
 * Draws a shimmering skeleton of one chat-feed entry to show while messages load. It has a
 * circular avatar, a message bubble and a row of two small footer pills, all placed by
 * MessageContainerLayout. The alignEnd flag sets the entry as outbound or inbound, and the same
 * flag also drives the bubble and the footer alignment so all three sit on one side. Each shape
 * fills its area with shimmerBackground using a colour from the branding loading palette.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.loading

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.dimens.AppDimens.MarginDimens
import app.dimens.AppDimens.PaddingDimens
import app.dimens.AppDimens.SizeDimens
import app.dimens.AppDimens.SpacingDimens
import com.salesforce.android.smi.ui.internal.animation.shimmerBackground
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.MessageContainerLayout
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.MessageBubblePlaceholder
import com.salesforce.android.smi.ui.internal.theme.branding
import kotlin.random.Random

/**
 * Every call that leaves out alignEnd draws a new random side, so a list of these placeholders
 * mixes left and right entries; the bubble width and height are passed straight to
 * MessageBubblePlaceholder.
 */
@Composable
fun ComposedEntryPlaceholder(
    alignEnd: Boolean = Random.nextBoolean(),
    bubbleWidth: Dp = SizeDimens.sizeXxl,
    bubbleHeight: Dp = SizeDimens.sizeM
) {
    Column(verticalArrangement = Arrangement.spacedBy(SpacingDimens.spacingXs)) {
        MessageContainerLayout(
            isOutbound = alignEnd,
            avatar = {
                AvatarPlaceholder()
            },
            footer = {
                val footerLayoutDirection = if (alignEnd) Alignment.End else Alignment.Start
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = SpacingDimens.spacingXs,
                            // Shift the footer past the avatar column
                            start = PaddingDimens.paddingLarge + SpacingDimens.spacingS
                        ),
                    horizontalArrangement = Arrangement.spacedBy(
                        SpacingDimens.spacingXs,
                        footerLayoutDirection
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The two pills are spaced spacingXs apart and packed toward the end or the
                    // start by footerLayoutDirection, so they follow the bubble's side.
                    repeat(2) {
                        FooterPlaceholder()
                    }
                }
            },
            content = {
                MessageBubblePlaceholder(alignEnd, bubbleWidth, bubbleHeight)
            }
        )
    }
}

@Composable
private fun AvatarPlaceholder() {
    // Its diameter of paddingLarge matches the footer's start padding of paddingLarge plus
    // spacingS, so changing one means changing the other.
    Spacer(
        modifier = Modifier
            .size(PaddingDimens.paddingLarge)
            .shimmerBackground(
                MaterialTheme.branding.loading.avatar,
                shape = CircleShape
            )
    )
}

@Composable
private fun FooterPlaceholder() {
    // Each pill is sizeM wide and sizeS tall and uses the textPlaceholder colour, not the avatar
    // colour.
    Spacer(
        modifier = Modifier
            .size(SizeDimens.sizeM, SizeDimens.sizeS)
            .shimmerBackground(
                MaterialTheme.branding.loading.textPlaceholder,
                shape = RoundedCornerShape(MarginDimens.marginM)
            )
    )
}
