package com.salesforce.android.smi.ui.internal.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.dimens.DefaultRippleTheme
import app.dimens.SMIIcons
import app.dimens.SMITypography
import com.salesforce.android.smi.ui.internal.theme.colors.SMIBrandingTokens
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorSchemes

/**
 * SMI theme for customizing SMI UI SDK styles.
 *
 * This theme extends Material Design's [androidx.compose.material3.MaterialTheme]. To customize the
 * styles used by SMI compose UI, use the [androidx.compose.material3.MaterialTheme] for updating
 * colors, typography, and shapes.
 *
 * Use extension properties [branding] and [icons] to access compositionLocals for the added SMI
 * Theme values.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun SMITheme(
    schemes: SMIColorSchemes? = null,
    icons: SMIIcons? = null,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Null falls back to the default schemes. Branding and Material colors below both derive from
    // this one value and darkTheme, so they always match.
    val schemes = schemes ?: SMIColorSchemes()
    CompositionLocalProvider(
        SMIColorSchemes.LocalBrandingTokens provides schemes.getBrandingTokens(darkTheme)
    ) {
        // A null icons argument keeps whatever an enclosing provider set, so nested themes inherit
        // rather than reset.
        CompositionLocalProvider(
            LocalIcons provides (icons ?: LocalIcons.current)
        ) {
            MaterialTheme(
                colorScheme = schemes.getColorTokens(darkTheme).toColorScheme(),
                typography = SMITypography.materialTypography()
            ) {
                // Provided innermost so content always sees this ripple configuration over any
                // outer one.
                CompositionLocalProvider(LocalRippleConfiguration provides DefaultRippleTheme) {
                    content()
                }
            }
        }
    }
}

/**
 * Retrieves the current [SMIBrandingTokens] at the call site's position in the hierarchy.
 */
internal val MaterialTheme.branding: SMIBrandingTokens
    /**
     * Reading a CompositionLocal requires composition, hence the composable getter.
     */
    @Composable
    get() = SMIColorSchemes.LocalBrandingTokens.current

/**
 * Retrieves the current [SMIIcons] at the call site's position in the hierarchy.
 */
internal val MaterialTheme.icons: SMIIcons
    @Composable
    get() = LocalIcons.current
