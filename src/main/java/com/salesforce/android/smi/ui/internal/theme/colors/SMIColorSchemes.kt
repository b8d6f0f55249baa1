package com.salesforce.android.smi.ui.internal.theme.colors

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * A class for storing the [SMIColorTokens] to represent the UI's color scheme.
 * Also holds the [SMIBrandingTokens] that use the [SMIColorTokens]
 *
 * @property lightColorTokens The [SMIColorTokens] used in light mode.
 * @property darkColorTokens The [SMIColorTokens] used in dark mode.
 * @property lightBrandingTokens The [SMIBrandingTokens] used in light mode.
 * @property darkBrandingTokens The [SMIBrandingTokens] used in dark mode.
 */
internal data class SMIColorSchemes(
    val lightColorTokens: SMIColorTokens = SMIColorTokens.lightColorTokens(),
    val darkColorTokens: SMIColorTokens = SMIColorTokens.darkColorTokens(),
    val lightBrandingTokens: SMIBrandingTokens = SMIBrandingTokens(lightColorTokens),
    val darkBrandingTokens: SMIBrandingTokens = SMIBrandingTokens(darkColorTokens),
) {
    /**
     * Get the [SMIBrandingTokens] for the specified [isDarkMode]
     */
    fun getBrandingTokens(isDarkMode: Boolean): SMIBrandingTokens {
        // The caller's flag alone picks light or dark. The system theme is not read here, so the
        // same instance can serve either mode.
        return if (isDarkMode) darkBrandingTokens else lightBrandingTokens
    }

    /**
     * Get the [SMIColorTokens] for the specified [isDarkMode]
     */
    fun getColorTokens(isDarkMode: Boolean): SMIColorTokens {
        return if (isDarkMode) darkColorTokens else lightColorTokens
    }

    companion object {
        /**
         * Get the default [SMIColorSchemes] that use [SMIColorTokens.defaultColorTokens] and [SMIBrandingTokens.defaultBrandingTokens]
         */
        @Composable
        fun defaultColorSchemes(): SMIColorSchemes = SMIColorSchemes(
            lightColorTokens = SMIColorTokens.defaultColorTokens(),
            darkColorTokens = SMIColorTokens.defaultColorTokens(),
            lightBrandingTokens = SMIBrandingTokens.defaultBrandingTokens(),
            darkBrandingTokens = SMIBrandingTokens.defaultBrandingTokens(),
        )

        /**
         * This fallback is used when no provider is in scope. It always gives light-mode branding
         * built from lightColorTokens(), whatever the current mode.
         */
        internal val LocalBrandingTokens: ProvidableCompositionLocal<SMIBrandingTokens> =
            compositionLocalOf { SMIColorSchemes().lightBrandingTokens }
    }
}
