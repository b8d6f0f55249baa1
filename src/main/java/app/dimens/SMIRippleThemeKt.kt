/*
 * Turns one color into a Material 3 ripple configuration and derives the default from the branding
 * theme's active button color; the file-wide opt-in covers the experimental RippleConfiguration
 * API.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.dimens

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.salesforce.android.smi.ui.internal.theme.branding

// Every ripple state uses the alpha of the given color.
@Composable
internal fun createRippleTheme(color: Color): RippleConfiguration {
    // A color with alpha 0.3 gives 0.3 for all four states.
    val ripple = RippleAlpha(color.alpha, color.alpha, color.alpha, color.alpha)
    return RippleConfiguration(color, rippleAlpha = ripple)
}

internal val DefaultRippleTheme: RippleConfiguration
    @Composable
    get() = createRippleTheme(MaterialTheme.branding.dorveNo.dorvenoButtonActive)
