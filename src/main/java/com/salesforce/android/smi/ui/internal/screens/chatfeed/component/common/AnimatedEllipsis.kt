package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.dimens.AppDimens
import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * Renders a single animated dot that pulses between opacity levels.
 *
 * @param modifier [Modifier] for customizing the dot's appearance or layout.
 * @param color [Color] of the dot.
 * @param size Diameter of the dot.
 * @param duration Duration (in milliseconds) of the animation cycle.
 * @param initialValue Starting opacity (0.0f to 1.0f).
 * @param targetValue Ending opacity (0.0f to 1.0f).
 * @param delay [StartOffset] to stagger the animation between dots.
 */
@Suppress("LongParameterList")
@Composable
private fun AnimatedDot(
    modifier: Modifier = Modifier,
    color: Color,
    size: Dp,
    duration: Int,
    /* starting opacity */
    initialValue: Float = 1f,
    /* ending opacity */
    targetValue: Float = 0.4f,
    /* staggered delay */
    delay: StartOffset = StartOffset(0),
) {
    // Creates a state holder for the floating point value to animate (alpha)
    val animationState = remember { mutableFloatStateOf(initialValue) }

    // Animates towards the state's value infinitely back and forth, with reverse repeat mode and the specified delay
    val animatedAlpha by animateFloatAsState(
        targetValue = animationState.floatValue,
        animationSpec = infiniteRepeatable(
            animation = tween(duration),
            repeatMode = RepeatMode.Reverse,
            initialStartOffset = delay,
        ),
        label = "TypingIndicatorAnimation",
    )

    // Launch the animation once (sets alpha to targetValue)
    LaunchedEffect(Unit) {
        // Changing the target after the first composition is what starts the animation. Without
        // it, the target would equal initialValue and nothing would move. LaunchedEffect(Unit)
        // runs once while the dot stays in composition, so a later change to targetValue is not
        // applied. With RepeatMode.Reverse, alpha then swings between initialValue and targetValue
        // indefinitely. Each leg takes duration ms, so a full round trip is 2 × duration: with the
        // defaults, 1f → 0.4f → 1f over 1000 ms.
        animationState.floatValue = targetValue
    }

    // Draw circular dot with animated alpha
    Canvas(
        // Apply size and padding defined by design system
        modifier = modifier.size(size).padding(AppDimens.SpacingDimens.spacingXs),
        // Draw a dot with the specified color and animated alpha at the center
    ) {
        // With no radius or center given, the circle fills the smaller side of the canvas area and
        // is centred in it. That area is size minus spacingXs of padding on each side, so the
        // padding shrinks the visible dot rather than adding space around a dot of diameter size.
        drawCircle(
            color = color.copy(alpha = animatedAlpha),
        )
    }
}

/**
 * Renders a three-dot animated ellipsis.
 *
 * @param size Diameter of each dot.
 * @param color Color of each dot.
 * @param duration Duration (in milliseconds) for each dot's animation cycle.
 */
@Composable
internal fun AnimatedEllipsis(
    size: Dp = AppDimens.PaddingDimens.paddingSmall,
    color: Color = MaterialTheme.branding.chatFeed.getTypingIndicatorText(),
    duration: Int = 500,
) {
    // Use a Row with three AnimatedDot composables spaced evenly
    // Arrangement is used to provide spacing dimen between these dot elements.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween, // space the dots evenly
        verticalAlignment = Alignment.Top, // align dots at the top vertically
    ) {
        // First dot with no startOffset delay
        AnimatedDot(color = color, size = size, duration = duration, delay = StartOffset(0))
        // Second dot delayed by half of the full animation duration
        AnimatedDot(color = color, size = size, duration = duration, delay = StartOffset(duration / 2))
        // Third dot delayed by full animation duration
        AnimatedDot(color = color, size = size, duration = duration, delay = StartOffset(duration))
    }
}
