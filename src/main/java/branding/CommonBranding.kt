/*
 * Gathers every color a UI's branding needs into one immutable value, and offers two ways to fill
 * it. The secondary constructor maps each slot from a set of design tokens, and many slots reuse a
 * single token. The companion factory instead reads one Android color resource per slot, and it
 * can only run inside a composition. Both paths end in the primary constructor, which has no
 * defaults, so every instance carries all thirty-seven slots. Use the token path when an
 * SMIColorTokens value is already at hand, and the resource path when composing with the app's own
 * color files.
 */
package branding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorTokens
import es.zenvivex.laligatv.R

/**
 * Holds every color slot as a separate value, and data-class equality compares all of them. Two
 * brandings are equal only if every slot matches, so one changed color makes the whole instance
 * differ. The token constructor fills several slots from the same token, so those slots change
 * together. For example, ctaButtons, ctaButtonsText and urlText all take colorTokens.surfaceHighlight.
 */
data class CommonBranding(val warning: Color, val success: Color, val tertiary: Color,
                          val highlight: Color,val ctaButtons: Color, val ctaButtonsText: Color, val urlText: Color,
                          val cardBackground: Color, val cardBorder: Color, val cardHeadlineText: Color, val cardSubheaderText: Color,
                          val iconForeground: Color, val iconBackground: Color, val iconBackgroundSecondary: Color,
                          val iconDisabled: Color, val iconError: Color,
                          val buttonText: Color, val buttonBackground: Color, val buttonBorder: Color,
                          val buttonFocusText: Color, val buttonFocusBackground: Color,
                          val buttonDisabledText: Color, val buttonDisabledBackground: Color,
                          val buttonDisabledSelectedText: Color, val buttonDisabledSelectedBackground: Color,
                          val cancelButtonActive: Color, val cancelButtonBgActive: Color,
                          val cancelButtonPressed: Color, val cancelButtonBgPressed: Color,
                          val inputBackground: Color, val inputBorder: Color,
                          val inputText: Color, val inputPlaceholder: Color,
                          val navigationBackground: Color, val navigationText: Color, val navigationIcon: Color,
                          val imageViewerBackground: Color) {

    // Derives every branding slot from the shared color tokens.
    constructor(colorTokens: SMIColorTokens) : this(
        warning = colorTokens.warning,
        success = colorTokens.success,
        tertiary = colorTokens.tertiary,
        highlight = colorTokens.onPrimary,
        ctaButtons = colorTokens.surfaceHighlight,
        ctaButtonsText = colorTokens.surfaceHighlight,
        urlText = colorTokens.surfaceHighlight,
        cardBackground = colorTokens.surfaceVariant,
        cardBorder = colorTokens.surfaceSecondary,
        cardHeadlineText = colorTokens.onSecondary,
        cardSubheaderText = colorTokens.surfaceSecondary,
        iconForeground = colorTokens.secondaryActive,
        iconBackground = colorTokens.surfaceHighlight,
        iconBackgroundSecondary = colorTokens.secondary,
        iconDisabled = colorTokens.secondary,
        iconError = colorTokens.secondaryActive,
        buttonText = colorTokens.surface,
        buttonBackground = colorTokens.onBackground,
        buttonBorder = colorTokens.warning,
        buttonFocusText = colorTokens.onBackground,
        buttonFocusBackground = colorTokens.surface,
        buttonDisabledText = colorTokens.secondary,
        buttonDisabledBackground = colorTokens.onBackground,
        buttonDisabledSelectedText = colorTokens.primary,
        buttonDisabledSelectedBackground = colorTokens.secondary,
        cancelButtonActive = colorTokens.secondaryActive,
        cancelButtonBgActive = colorTokens.secondary,
        cancelButtonPressed = colorTokens.secondaryActive,
        cancelButtonBgPressed = colorTokens.onSurface,
        inputBackground = colorTokens.onBackground,
        inputBorder = colorTokens.warning,
        inputText = colorTokens.onSecondarySemiTransparent,
        inputPlaceholder = colorTokens.secondary,
        navigationBackground = colorTokens.surfaceVariant,
        navigationText = colorTokens.onSecondary,
        navigationIcon = colorTokens.onSecondary,
        imageViewerBackground = colorTokens.success
    )

    /**
     * The companion lets callers reach the factory through the class name without an existing
     * instance, as CommonBranding.defaultCommonBranding().
     */
    companion object {

        // Marked composable because colorResource may only be called during composition, and
        // calling this function from ordinary code is a compile error. colorResource resolves each
        // id against the current composition context's resources, so configuration-qualified color
        // files, such as night variants, decide which values come back. Each call builds a new
        // instance. Data-class equality still makes two results equal when they resolve to the
        // same colors, so a recomposition that reads unchanged resources yields an equal value.
        @Composable
        fun defaultCommonBranding(): CommonBranding {
            // Unlike the token constructor, every slot here has its own resource id, so a single
            // color can change in the resource files without affecting any other slot. For
            // example, ctaButtons, ctaButtonsText and urlText all share surfaceHighlight on the
            // token path, but here they come from cta_buttons, cta_buttons_text and url_text and
            // may differ. The ids come from the generated R class, so a color missing from the
            // resources fails the build rather than failing at runtime. Named arguments tie each
            // id to its slot, so reordering the primary constructor's parameters cannot silently
            // swap two colors.
            return CommonBranding(
                warning = colorResource(id = R.color.warning),
                success = colorResource(id = R.color.success),
                tertiary = colorResource(id = R.color.tertiary),
                highlight = colorResource(id = R.color.highlight),
                ctaButtons = colorResource(id = R.color.cta_buttons),
                ctaButtonsText = colorResource(id = R.color.cta_buttons_text),
                urlText = colorResource(id = R.color.url_text),
                cardBackground = colorResource(id = R.color.card_background),
                cardBorder = colorResource(id = R.color.card_border),
                cardHeadlineText = colorResource(id = R.color.card_headline_text),
                cardSubheaderText = colorResource(id = R.color.card_subheader_text),
                iconForeground = colorResource(id = R.color.icon_foreground),
                iconBackground = colorResource(id = R.color.icon_background),
                iconBackgroundSecondary = colorResource(id = R.color.icon_background_secondary),
                iconDisabled = colorResource(id = R.color.icon_disabled),
                iconError = colorResource(id = R.color.icon_error),
                buttonText = colorResource(id = R.color.button_text),
                buttonBackground = colorResource(id = R.color.button_background),
                buttonBorder = colorResource(id = R.color.button_border),
                buttonFocusText = colorResource(id = R.color.button_focus_text),
                buttonFocusBackground = colorResource(id = R.color.button_focus_background),
                buttonDisabledText = colorResource(id = R.color.button_disabled_text),
                buttonDisabledBackground = colorResource(id = R.color.button_disabled_background),
                buttonDisabledSelectedText = colorResource(id = R.color.button_disabled_selected_text),
                buttonDisabledSelectedBackground = colorResource(id = R.color.button_disabled_selected_background),
                cancelButtonActive = colorResource(id = R.color.cancel_button_active),
                cancelButtonBgActive = colorResource(id = R.color.cancel_button_bg_active),
                cancelButtonPressed = colorResource(id = R.color.cancel_button_pressed),
                cancelButtonBgPressed = colorResource(id = R.color.cancel_button_bg_pressed),
                inputBackground = colorResource(id = R.color.input_background),
                inputBorder = colorResource(id = R.color.input_border),
                inputText = colorResource(id = R.color.input_text),
                inputPlaceholder = colorResource(id = R.color.input_placeholder),
                navigationBackground = colorResource(id = R.color.navigation_background),
                navigationText = colorResource(id = R.color.navigation_text),
                navigationIcon = colorResource(id = R.color.navigation_icon),
                imageViewerBackground = colorResource(id = R.color.image_viewer_background),
            )
        }


    }

}
