/*
 * Adds a shimmer effect to a modifier: an infinite transition moves a horizontal offset that
 * slides a diagonal, partly transparent linear gradient across the background, drawn in the given
 * shape. Because it is built with composed, each use site gets its own animation state.
 */
package com.salesforce.android.smi.ui.internal.animation

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

import app.dimens.AppDimens

internal fun Modifier.shimmerBackground(
    color: Color,
    shape: Shape = RoundedCornerShape(AppDimens.MarginDimens.marginM),
    gradientScale: List<Float> = listOf(1f, .5f, .3f, .5f, 1f),
    repeatMode: RepeatMode = RepeatMode.Restart,
    width: Int = 500,
    height: Float = 45f,
    durationMillis: Int = 1000,
): Modifier = composed {
    val animationName = "ShimmerEffectAnimation"

    val infiniteTransition = rememberInfiniteTransition(label = animationName)
    // With the defaults the end value is 500 + 1000 = 1500, so each cycle the offset runs from 0
    // to 1500.
    val widthPlusColorWidth = width + durationMillis

    // Moves linearly over durationMillis. With Restart it jumps back to 0 after each sweep, and
    // with Reverse it sweeps back.
    val startOffsetX by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = widthPlusColorWidth.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = LinearEasing),
            repeatMode = repeatMode,
        ),
        label = animationName,
    )

    // The gradient is width wide, ends at the offset and slopes down by height. At offset 0 it
    // covers -500..0, and at 1500 it covers 1000..1500. The alphas 1, .5, .3, .5, 1 leave a faint
    // band in its middle.
    background(
        brush = Brush.linearGradient(
            colors = gradientScale.map { color.copy(alpha = it) },
            start = Offset(startOffsetX - width, 0f),
            end = Offset(startOffsetX, height),
        ),
        shape = shape,
    )
}
