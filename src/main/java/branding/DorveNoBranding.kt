/*
 * Holds the ten colors the dorveno components use and offers two ways to fill them: a composable
 * factory that reads each color from app color resources, and a secondary constructor that maps
 * them from an SMIColorTokens palette. The factory must be called during composition, because
 * colorResource reads the current context, while the token constructor works anywhere. Being a
 * data class, single colors can be overridden with copy.
 */
package branding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorTokens
import app.res.ResourceIds

/**
 * Branding for the dorveno components.
 */
data class DorveNoBranding(
    val dorvenoBackground: Color,
    val dorvenoBorder: Color,
    val dorvenoText: Color,
    val dorvenoTextActive: Color,
    val dorvenoButton: Color,
    val dorvenoButtonActive: Color,
    val dorvenoButtonText: Color,
    val dorvenoInputBackground: Color,
    val dorvenoError: Color,
    val dorvenoDisabled: Color
) {
    /**
     * defaultDorveNoBranding resolves every resource again on each call, so the result follows the
     * current configuration, such as night mode.
     */
    companion object {
        /**
         * Default dorveno branding built from the color resources.
         */
        @Composable
        fun defaultDorveNoBranding() = DorveNoBranding(
            dorvenoBackground = colorResource(ResourceIds.dorvenoBackground),
            dorvenoBorder = colorResource(ResourceIds.dorvenoBorder),
            dorvenoText = colorResource(ResourceIds.dorvenoText),
            dorvenoTextActive = colorResource(ResourceIds.dorvenoTextActive),
            dorvenoButton = colorResource(ResourceIds.dorvenoButton),
            dorvenoButtonActive = colorResource(ResourceIds.dorvenoButtonActive),
            dorvenoButtonText = colorResource(ResourceIds.dorvenoButtonText),
            dorvenoInputBackground = colorResource(ResourceIds.dorvenoInputBackground),
            dorvenoError = colorResource(ResourceIds.dorvenoError),
            dorvenoDisabled = colorResource(ResourceIds.dorvenoDisabled)
        )
    }

    /**
     * Tokens are shared between fields: border and text both take onPrimary, and textActive and
     * button both take secondary, so one token change moves two colors.
     */
    constructor(colorTokens: SMIColorTokens) : this(
        dorvenoBackground = colorTokens.background,
        dorvenoBorder = colorTokens.onPrimary,
        dorvenoText = colorTokens.onPrimary,
        dorvenoTextActive = colorTokens.secondary,
        dorvenoButton = colorTokens.secondary,
        dorvenoButtonActive = colorTokens.secondaryActive,
        dorvenoButtonText = colorTokens.onSecondary,
        dorvenoInputBackground = colorTokens.surface,
        dorvenoError = colorTokens.error,
        dorvenoDisabled = colorTokens.surfaceSecondary
    )
}
