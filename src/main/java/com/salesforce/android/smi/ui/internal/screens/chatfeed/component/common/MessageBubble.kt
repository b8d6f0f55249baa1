/*
 * Draws chat message bubbles and their loading placeholders, placing each on one side of the feed
 * depending on whether the message is local. MessageBubble and MessageBubblePlaceholder both wrap
 * their content in MessageContainer and both use getBubbleShape, so real and placeholder bubbles
 * line up and share corners. A highlighted MessageBubble opens in its highlight colors and thicker
 * border, waits, then fades back to its regular colors, and the border width follows the border
 * color. The color-set builders and createPaddingValues supply MessageBubble's parameter defaults.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import com.salesforce.android.smi.ui.internal.animation.shimmerBackground
import com.salesforce.android.smi.ui.internal.theme.branding
import app.ui.bubble.BubbleColors
import app.dimens.AppDimens
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay

/**
 * A common message bubble component that supports configurable highlight animation.
 */
@Composable
fun MessageBubble(
    modifier: Modifier = Modifier,
    isLocal: Boolean,
    colors: BubbleColors = if (isLocal) defaultOutboundColors() else defaultInboundColors(),
    icon: (@Composable () -> Unit)? = null,
    values: PaddingValues = createPaddingValues(),
    spacing: Dp = AppDimens.noSpacing,
    isHighlighted: Boolean = false,
    useIntrinsicHeight: Boolean = true,
    shape: Shape = getBubbleShape(isLocal = isLocal),
    content: @Composable () -> Unit,
) {
    // Highlighted bubbles start in their highlight colors and fade back to the regular ones.
    val borderColor = remember {
        // remember has no keys, so each Animatable is seeded only on first composition. A later
        // change to isHighlighted or colors does not reset it.
        Animatable(
            if (isHighlighted) colors.containerOutlineHighlightColor
            else colors.containerOutlineColor
        )
    }
    val containerColor = remember {
        Animatable(
            if (isHighlighted) colors.containerHighlightColor
            else colors.containerColor
        )
    }
    val contentColor = remember {
        Animatable(
            if (isHighlighted) colors.contentHighlightColor
            else colors.contentColor
        )
    }
    // The target width depends on the live border color. It stays highlightBorderWidth only while
    // the color exactly equals containerOutlineHighlightColor. On the first frame of the fade the
    // color moves off that value, the target switches to borderWidth, and animateDpAsState eases
    // the width down with its default spec.
    val borderWidthAnimatable by animateDpAsState(
        targetValue =
            if (borderColor.value == colors.containerOutlineHighlightColor) {
                AppDimens.BorderDimens.highlightBorderWidth
            } else {
                AppDimens.BorderDimens.borderWidth
            },
        label = "highlightAnimation",
    )

    // Keyed on Unit, so the effect runs once when the bubble enters composition. Toggling
    // isHighlighted afterwards does not restart or cancel it, and non-highlighted bubbles exit at
    // once.
    LaunchedEffect(Unit) {
        if (!isHighlighted) {
            return@LaunchedEffect
        }
        // Holds the highlight for 2000 ms before any fade begins.
        delay(2000L)
        // The three color fades run concurrently as children of the effect's scope, each taking
        // 3000 ms. All colors therefore reach their regular values together, about 5 s after first
        // composition. If the bubble leaves composition, the scope is cancelled and the fades stop
        // with it.
        listOf(
            async {
                borderColor.animateTo(
                    targetValue = colors.containerOutlineColor,
                    animationSpec = tween(3000),
                )
            },
            async {
                containerColor.animateTo(
                    targetValue = colors.containerColor,
                    animationSpec = tween(3000),
                )
            },
            async {
                contentColor.animateTo(
                    targetValue = colors.contentColor,
                    animationSpec = tween(3000),
                )
            },
        ).awaitAll()
    }

    MessageContainer(isLocal = isLocal) {
        // The caller's modifier, plus the test tag, goes on the Surface rather than on the
        // full-width container. Reading each Animatable's value here recomposes the Surface on
        // every animation frame.
        Surface(
            modifier = modifier.semantics { testTag = "MESSAGE_BUBBLE_SURFACE_TEST_TAG" },
            shape = shape,
            color = containerColor.value,
            contentColor = contentColor.value,
            border = BorderStroke(borderWidthAnimatable, borderColor.value),
        ) {
            // With IntrinsicSize.Max the row takes its tallest child's maximum intrinsic height,
            // so the icon and the padded content share one height. When useIntrinsicHeight is
            // false, the row simply uses its children's measured heights.
            Row(
                modifier = if (useIntrinsicHeight) Modifier.height(IntrinsicSize.Max) else Modifier,
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The optional icon comes before the content, separated by spacing, which defaults
                // to noSpacing.
                icon?.invoke()
                Box(modifier = Modifier.padding(values), contentAlignment = Alignment.TopStart) {
                    content()
                }
            }
        }
    }
}

/**
 * Shows a fixed-size shimmering box in the place a real bubble would occupy, with the same shape
 * and alignment. The fill comes from the loading brand colors for sent or received bubbles.
 */
@Composable
fun MessageBubblePlaceholder(
    isLocal: Boolean,
    width: Dp,
    height: Dp,
) {
    val backgroundColor =
        if (isLocal) {
            MaterialTheme.branding.loading.sentBubbleBackground
        } else {
            MaterialTheme.branding.loading.receivedBubbleBackground
        }

    MessageContainer(isLocal = isLocal) {
        Box(
            modifier =
                Modifier
                    .size(width = width, height = height)
                    .shimmerBackground(
                        color = backgroundColor,
                        shape = getBubbleShape(isLocal),
                    ),
        )
    }
}

/**
 * Lays out one full-width row that pushes bubbles to the sender's side. A local bubble gets
 * spacingXl padding at the start and is arranged at the end. A remote bubble is the mirror image,
 * so a wide bubble never touches the opposite edge.
 */
@Composable
private fun MessageContainer(
    isLocal: Boolean,
    content: @Composable RowScope.() -> Unit,
) {
    return Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = if (isLocal) AppDimens.SpacingDimens.spacingXl else AppDimens.noSpacing,
                    end = if (isLocal) AppDimens.noSpacing else AppDimens.SpacingDimens.spacingXl,
                ),
        horizontalArrangement = if (isLocal) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
        content = content,
    )
}

/**
 * Rounds every corner except the one nearest the sender. A local bubble has a square bottomEnd
 * corner and a remote bubble a square bottomStart corner, because noSpacing is used as the radius
 * there. The function is not composable, so it can serve as a default parameter value.
 */
private fun getBubbleShape(isLocal: Boolean): RoundedCornerShape =
    RoundedCornerShape(
        topStart = AppDimens.CornerDimens.cornerRadius,
        topEnd = AppDimens.CornerDimens.cornerRadius,
        bottomEnd = if (isLocal) AppDimens.noSpacing else AppDimens.CornerDimens.cornerRadius,
        bottomStart = if (isLocal) AppDimens.CornerDimens.cornerRadius else AppDimens.noSpacing,
    )

/**
 * The highlight defaults invert the bubble. containerHighlightColor defaults to contentColor, and
 * contentHighlightColor defaults to containerLeadingColor, which is the received background.
 * Because these defaults read earlier parameters, overriding contentColor also changes the
 * highlighted container color.
 */
@Composable
fun defaultInboundColors(
    containerColor: Color =
        MaterialTheme.branding.chatFeed.getReceivedBubbleBackground(),
    contentColor: Color = MaterialTheme.branding.chatFeed.getReceivedBubbleText(),
    containerOutlineColor: Color = MaterialTheme.branding.chatFeed.getReceivedBubbleBorder(),
    containerOutlineHighlightColor: Color = MaterialTheme.branding.common.highlight,
    containerLeadingColor: Color =
        MaterialTheme.branding.chatFeed.getReceivedBubbleBackground(),
    containerHighlightColor: Color = contentColor,
    contentHighlightColor: Color = containerLeadingColor,
    containerLeadingOutlineColor: Color =
        MaterialTheme.branding.chatFeed.getReceivedBubbleBorder(),
    disabledContainerColor: Color =
        MaterialTheme.branding.common.buttonDisabledBackground,
    disabledContentColor: Color =
        MaterialTheme.branding.common.buttonDisabledText,
) = BubbleColors(
        containerColor = containerColor,
        contentColor = contentColor,
        containerOutlineColor = containerOutlineColor,
        containerOutlineHighlightColor = containerOutlineHighlightColor,
        containerLeadingColor = containerLeadingColor,
        containerHighlightColor = containerHighlightColor,
        contentHighlightColor = contentHighlightColor,
        containerLeadingOutlineColor = containerLeadingOutlineColor,
        disabledContainerColor = disabledContainerColor,
        disabledContentColor = disabledContentColor,
    )

/**
 * No outline or highlight colors are passed here, so those fields take BubbleColors' own defaults.
 * containerLeadingOutlineColor defaults to the sent background, which blends that outline into the
 * bubble.
 */
@Composable
fun defaultOutboundColors(
    containerColor: Color =
        MaterialTheme.branding.chatFeed.getSentBubbleBackground(),
    contentColor: Color = MaterialTheme.branding.chatFeed.getSentBubbleText(),
    containerLeadingOutlineColor: Color = MaterialTheme.branding.chatFeed.getSentBubbleBackground(),
    disabledContainerColor: Color = MaterialTheme.branding.common.buttonDisabledBackground,
    disabledContentColor: Color = MaterialTheme.branding.common.buttonDisabledText,
) = BubbleColors(
        containerColor = containerColor,
        contentColor = contentColor,
        containerLeadingOutlineColor = containerLeadingOutlineColor,
        disabledContainerColor = disabledContainerColor,
        disabledContentColor = disabledContentColor,
    )

/**
 * Creates a padding values instance with the given parameters.
 */
fun createPaddingValues(
    start: Dp = AppDimens.SpacingDimens.spacingXxs,
    top: Dp = AppDimens.SpacingDimens.spacingXxs,
    end: Dp = AppDimens.SpacingDimens.spacingXxs,
    bottom: Dp = AppDimens.SpacingDimens.spacingXxs,
): PaddingValues =
    PaddingValues(
        start = start,
        top = top,
        end = end,
        bottom = bottom,
    )
