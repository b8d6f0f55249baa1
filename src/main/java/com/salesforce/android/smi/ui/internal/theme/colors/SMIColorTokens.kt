/*
 * Holds a fixed set of 24 named colors for the chat UI theme and turns them into a Material 3
 * ColorScheme. A token set comes from one of three companion factories: Android color resources
 * read inside composition, or one of two hard-coded palettes from ThemeColors and ThemeColorsAlt.
 * DEFAULT is built once from the ThemeColorsAlt palette. The class is a plain class, not a data
 * class, so equals, hashCode and toString are written out by hand over the same 24 properties in
 * the same order. toColorScheme is the one place where tokens are routed into Material slots, and
 * it reuses many tokens across several slots.
 */
package com.salesforce.android.smi.ui.internal.theme.colors

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import app.res.ResourceIds
import app.theme.ThemeColors
import app.theme.ThemeColorsAlt

/**
 * Tokens that map into the [MaterialTheme.colorScheme].
 */
class SMIColorTokens(
    val primary: Color,
    val primaryVariant: Color,
    val onPrimary: Color,
    val secondary: Color,
    val onSecondaryVariant: Color,
    val onSecondary: Color,
    val secondaryActive: Color,
    val secondaryHighlight: Color,
    val onSecondaryTransparent: Color,
    val onSecondarySemiTransparent: Color,
    val surface: Color,
    val surfaceVariant: Color,
    val surfaceSecondary: Color,
    val surfaceHighlight: Color,
    val onSurface: Color,
    val onSurfaceVariant: Color,
    val background: Color,
    val onBackground: Color,
    val onBackgroundSemiTransparent: Color,
    val error: Color,
    val warning: Color,
    val success: Color,
    val tertiary: Color,
    val highlight: Color,
) {

    override fun equals(other: Any?): Boolean {
        // The same reference is equal without comparing any color.
        if (this === other) return true
        // Anything that is not a token set, including null, is unequal; there are no subclasses to
        // consider, since the class is not open.
        if (other !is SMIColorTokens) return false

        // Compares field by field and returns false at the first mismatch. Any new constructor
        // property must be added here, in hashCode and in toString, or sets that differ only in
        // that property will count as equal.
        if (primary != other.primary) return false
        if (primaryVariant != other.primaryVariant) return false
        if (onPrimary != other.onPrimary) return false
        if (secondary != other.secondary) return false
        if (onSecondaryVariant != other.onSecondaryVariant) return false
        if (onSecondary != other.onSecondary) return false
        if (secondaryActive != other.secondaryActive) return false
        if (secondaryHighlight != other.secondaryHighlight) return false
        if (onSecondaryTransparent != other.onSecondaryTransparent) return false
        if (onSecondarySemiTransparent != other.onSecondarySemiTransparent) return false
        if (surface != other.surface) return false
        if (surfaceVariant != other.surfaceVariant) return false
        if (surfaceSecondary != other.surfaceSecondary) return false
        if (surfaceHighlight != other.surfaceHighlight) return false
        if (onSurface != other.onSurface) return false
        if (onSurfaceVariant != other.onSurfaceVariant) return false
        if (background != other.background) return false
        if (onBackground != other.onBackground) return false
        if (onBackgroundSemiTransparent != other.onBackgroundSemiTransparent) return false
        if (error != other.error) return false
        if (warning != other.warning) return false
        if (success != other.success) return false
        if (tertiary != other.tertiary) return false
        if (highlight != other.highlight) return false

        // Reached only when all 24 colors match.
        return true
    }

    /**
     * Folds each color's hash into a running value multiplied by 31, in the same order that equals
     * compares them, so equal sets always hash equally. For two fields with hashes 5 and 7, the
     * result is 31 * 5 + 7 = 162; Int overflow simply wraps, which does not matter for hashing.
     */
    override fun hashCode(): Int {
        var result = primary.hashCode()
        result = 31 * result + primaryVariant.hashCode()
        result = 31 * result + onPrimary.hashCode()
        result = 31 * result + secondary.hashCode()
        result = 31 * result + onSecondaryVariant.hashCode()
        result = 31 * result + onSecondary.hashCode()
        result = 31 * result + secondaryActive.hashCode()
        result = 31 * result + secondaryHighlight.hashCode()
        result = 31 * result + onSecondaryTransparent.hashCode()
        result = 31 * result + onSecondarySemiTransparent.hashCode()
        result = 31 * result + surface.hashCode()
        result = 31 * result + surfaceVariant.hashCode()
        result = 31 * result + surfaceSecondary.hashCode()
        result = 31 * result + surfaceHighlight.hashCode()
        result = 31 * result + onSurface.hashCode()
        result = 31 * result + onSurfaceVariant.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + onBackground.hashCode()
        result = 31 * result + onBackgroundSemiTransparent.hashCode()
        result = 31 * result + error.hashCode()
        result = 31 * result + warning.hashCode()
        result = 31 * result + success.hashCode()
        result = 31 * result + tertiary.hashCode()
        result = 31 * result + highlight.hashCode()
        // Every property is non-null, so no null branch is needed in the fold.
        return result
    }

    /**
     * Lists every property as name=value, with each value printed by Color's own toString.
     */
    override fun toString(): String {
        return "SMIColorTokens(" +
                "primary=$primary, " +
                "primaryVariant=$primaryVariant, " +
                "onPrimary=$onPrimary, " +
                "secondary=$secondary, " +
                "onSecondaryVariant=$onSecondaryVariant, " +
                "onSecondary=$onSecondary, " +
                "secondaryActive=$secondaryActive, " +
                "secondaryHighlight=$secondaryHighlight, " +
                "onSecondaryTransparent=$onSecondaryTransparent, " +
                "onSecondarySemiTransparent=$onSecondarySemiTransparent, " +
                "surface=$surface, " +
                "surfaceVariant=$surfaceVariant, " +
                "surfaceSecondary=$surfaceSecondary, " +
                "surfaceHighlight=$surfaceHighlight, " +
                "onSurface=$onSurface, " +
                "onSurfaceVariant=$onSurfaceVariant, " +
                "background=$background, " +
                "onBackground=$onBackground, " +
                "onBackgroundSemiTransparent=$onBackgroundSemiTransparent, " +
                "error=$error, " +
                "warning=$warning, " +
                "success=$success, " +
                "tertiary=$tertiary, " +
                "highlight=$highlight)"
    }

    /**
     * Builds a Material 3 scheme by routing tokens into slots, and the routing is crossed:
     * Material primary takes the secondary token and Material secondary takes the primary token,
     * with their on-colors swapped to match. onError, errorContainer and onErrorContainer all take
     * primary, every surface container slot takes surface except surfaceContainerLow, which takes
     * surfaceHighlight, and surfaceVariant takes background while the surfaceVariant token goes to
     * outline. warning, success, tertiary, highlight, primaryVariant, surfaceSecondary and the two
     * onSecondary transparency tokens have no slot here. Changing one token can therefore recolor
     * several Material roles at once.
     */
    internal fun toColorScheme(): ColorScheme {
        return ColorScheme(
            primary = secondary,
            onPrimary = onSecondary,
            primaryContainer = secondaryActive,
            onPrimaryContainer = onSecondaryVariant,
            inversePrimary = onPrimary,
            secondary = primary,
            onSecondary = onPrimary,
            secondaryContainer = background,
            onSecondaryContainer = onBackground,
            tertiary = secondaryHighlight,
            onTertiary = onSecondary,
            tertiaryContainer = secondaryActive,
            onTertiaryContainer = onSecondaryVariant,
            background = background,
            onBackground = onBackground,
            surface = surface,
            onSurface = onSurface,
            surfaceVariant = background,
            onSurfaceVariant = onSurfaceVariant,
            surfaceTint = primary,
            inverseSurface = primary,
            inverseOnSurface = onPrimary,
            error = error,
            onError = primary,
            errorContainer = primary,
            onErrorContainer = primary,
            outline = surfaceVariant,
            outlineVariant = onBackgroundSemiTransparent,
            scrim = onBackground,
            surfaceBright = surface,
            surfaceContainer = surface,
            surfaceContainerHigh = surface,
            surfaceContainerHighest = surface,
            surfaceContainerLow = surfaceHighlight,
            surfaceContainerLowest = surface,
            surfaceDim = surface,
        )
    }

    /**
     * Factories for token sets; only defaultColorTokens needs a composition.
     */
    companion object {

        /**
         * Reads each color from Android resources through colorResource, which resolves against
         * the current composition's context. The result therefore follows whatever resource
         * qualifiers apply, such as night mode, and this factory can only be called from a
         * composable.
         */
        @Composable
        fun defaultColorTokens(): SMIColorTokens {
            return SMIColorTokens(
                primary = colorResource(id = ResourceIds.colorPrimary),
                primaryVariant = colorResource(id = ResourceIds.colorPrimaryVariant),
                onPrimary = colorResource(id = ResourceIds.colorOnPrimary),
                secondary = colorResource(id = ResourceIds.colorSecondary),
                onSecondaryVariant = colorResource(id = ResourceIds.colorOnSecondaryVariant),
                onSecondary = colorResource(id = ResourceIds.colorOnSecondary),
                secondaryActive = colorResource(id = ResourceIds.colorSecondaryActive),
                secondaryHighlight = colorResource(id = ResourceIds.colorSecondaryHighlight),
                onSecondaryTransparent = colorResource(id = ResourceIds.colorOnSecondaryTransparent),
                onSecondarySemiTransparent = colorResource(id = ResourceIds.colorOnSecondarySemiTransparent),
                surface = colorResource(id = ResourceIds.colorSurface),
                surfaceVariant = colorResource(id = ResourceIds.colorSurfaceVariant),
                surfaceSecondary = colorResource(id = ResourceIds.colorSurfaceSecondary),
                surfaceHighlight = colorResource(id = ResourceIds.colorSurfaceHighlight),
                onSurface = colorResource(id = ResourceIds.colorOnSurface),
                onSurfaceVariant = colorResource(id = ResourceIds.colorOnSurfaceVariant),
                background = colorResource(id = ResourceIds.colorBackground),
                onBackground = colorResource(id = ResourceIds.colorOnBackground),
                onBackgroundSemiTransparent = colorResource(id = ResourceIds.colorOnBackgroundSemiTransparent),
                error = colorResource(id = ResourceIds.colorError),
                warning = colorResource(id = ResourceIds.colorWarning),
                success = colorResource(id = ResourceIds.colorSuccess),
                tertiary = colorResource(id = ResourceIds.colorTertiary),
                highlight = colorResource(id = ResourceIds.colorHighlight),
            )
        }

        /**
         * Built once, when the companion is first accessed, from the fixed ThemeColorsAlt palette,
         * so it needs no composition or context.
         */
        internal val DEFAULT = SMIColorTokens.darkColorTokens()

        /**
         * Fixed palette from ThemeColors; each call returns a new instance, but the instances
         * compare equal through equals. Some tokens share a color: primary and primaryVariant are
         * both darkBlue, and surfaceVariant and surfaceSecondary are both navyBlue.
         */
        internal fun lightColorTokens(): SMIColorTokens {
            return SMIColorTokens(
                primary = ThemeColors.darkBlue,
                primaryVariant = ThemeColors.darkBlue,
                onPrimary = ThemeColors.cream,
                secondary = ThemeColors.teal,
                onSecondaryVariant = ThemeColors.deepBlue,
                onSecondary = ThemeColors.white,
                secondaryActive = ThemeColors.green,
                secondaryHighlight = ThemeColors.lavender,
                onSecondaryTransparent = ThemeColors.skyBlue,
                onSecondarySemiTransparent = ThemeColors.blueGray,
                surface = ThemeColors.deepBlue,
                surfaceVariant = ThemeColors.navyBlue,
                surfaceSecondary = ThemeColors.navyBlue,
                surfaceHighlight = ThemeColors.steelBlue,
                onSurface = ThemeColors.lightGray,
                onSurfaceVariant = ThemeColors.white,
                background = ThemeColors.midnight,
                onBackground = ThemeColors.gray,
                onBackgroundSemiTransparent = ThemeColors.blue,
                error = ThemeColors.pink,
                warning = ThemeColors.orange,
                success = ThemeColors.purple,
                tertiary = ThemeColors.black,
                highlight = ThemeColors.yellow
            )
        }

        /**
         * Fixed palette from ThemeColorsAlt and the source of DEFAULT. Several tokens share a
         * color: primary and surface are offWhite; primaryVariant, onSecondaryVariant and
         * onBackground are taupe; onSecondary and both onSecondary transparency tokens are white.
         */
        internal fun darkColorTokens(): SMIColorTokens {
            return SMIColorTokens(
                primary = ThemeColorsAlt.offWhite,
                primaryVariant = ThemeColorsAlt.taupe,
                onPrimary = ThemeColorsAlt.charcoal,
                secondary = ThemeColorsAlt.darkGreen,
                onSecondaryVariant = ThemeColorsAlt.taupe,
                onSecondary = ThemeColorsAlt.white,
                secondaryActive = ThemeColorsAlt.darkTeal,
                secondaryHighlight = ThemeColorsAlt.green,
                onSecondaryTransparent = ThemeColorsAlt.white,
                onSecondarySemiTransparent = ThemeColorsAlt.white,
                surface = ThemeColorsAlt.offWhite,
                surfaceVariant = ThemeColorsAlt.cream,
                surfaceSecondary = ThemeColorsAlt.sand,
                surfaceHighlight = ThemeColorsAlt.beige,
                onSurface = ThemeColorsAlt.charcoal,
                onSurfaceVariant = ThemeColorsAlt.darkGreen,
                background = ThemeColorsAlt.ivory,
                onBackground = ThemeColorsAlt.taupe,
                onBackgroundSemiTransparent = ThemeColorsAlt.slate,
                error = ThemeColorsAlt.mint,
                warning = ThemeColorsAlt.orange,
                success = ThemeColorsAlt.olive,
                tertiary = ThemeColorsAlt.black,
                highlight = ThemeColorsAlt.yellow
            )
        }

    }
}
