package branding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorTokens
import app.res.ResourceIds

/**
 * Internal branding properties for the UI widgets in the options theme
 *
 * @property messageSearchInputBar: Color of search bar input
 * @property messageSearchHighlightBorderAgent: Color of search highlight border for agent
 * @property messageSearchHighlightBorderUser: Color of search highlight border for user
 * @property messageSearchHighlightTextUser: Color of search highlight text for user
 * @property messageSearchHighlightTextAgent: Color of search highlight text for agent
 * @property messageSearchHighlightBackgroundUser: Color of search highlight background for user
 * @property messageSearchHighlightBackgroundAgent: Color of search highlight background for agent
 * @property participantClientMenuBackground: Color of participant client menu background
 * @property participantClientMenuItemBackground: Color of participant client menu item background
 * @property participantClientMenuItemText: Color of participant client menu item text
 * @property participantClientMenuItemIcon: Color of participant client menu item icon
 * @property participantClientMenuSearchIcon: Color of participant client menu search icon
 * @property participantClientMenuItemFocusBackground: Color of participant client menu item focus background
 * @property participantClientMenuButton: Color of participant client menu button
 * @property participantClientMenuButtonBorder: Color of participant client menu button border
 * @property participantClientMenuButtonText: Participant client menu button text color
 * @property participantClientMenuButtonSelected: Color of participant client menu button selected
 */
data class OptionsBranding(
    val messageSearchInputBar: Color,
    val messageSearchHighlightBorderAgent: Color,
    val messageSearchHighlightBorderUser: Color,
    val messageSearchHighlightTextUser: Color,
    val messageSearchHighlightTextAgent: Color,
    val messageSearchHighlightBackgroundUser: Color,
    val messageSearchHighlightBackgroundAgent: Color,
    val participantClientMenuBackground: Color,
    val participantClientMenuItemText: Color,
    val participantClientMenuItemBackground: Color,
    val participantClientMenuItemIcon: Color,
    val participantClientMenuSearchIcon: Color,
    val participantClientMenuItemFocusBackground: Color,
    val participantClientMenuButton: Color,
    val participantClientMenuButtonBorder: Color,
    val participantClientMenuButtonText: Color,
    val participantClientMenuButtonSelected: Color
) {
    companion object {
        /**
         * Default options branding built from the color resources.
         */
        @Composable
        fun defaultOptionsBranding() = OptionsBranding(
            messageSearchInputBar = colorResource(ResourceIds.messageSearchInputBar),
            messageSearchHighlightBorderAgent = colorResource(ResourceIds.messageSearchHighlightBorderAgent),
            messageSearchHighlightBorderUser = colorResource(ResourceIds.messageSearchHighlightBorderUser),
            messageSearchHighlightTextUser = colorResource(ResourceIds.messageSearchHighlightTextUser),
            messageSearchHighlightTextAgent = colorResource(ResourceIds.messageSearchHighlightTextAgent),
            messageSearchHighlightBackgroundUser = colorResource(ResourceIds.messageSearchHighlightBackgroundUser),
            messageSearchHighlightBackgroundAgent = colorResource(ResourceIds.messageSearchHighlightBackgroundAgent),
            participantClientMenuBackground = colorResource(ResourceIds.participantClientMenuBackground),
            participantClientMenuItemText = colorResource(ResourceIds.participantClientMenuItemText),
            participantClientMenuItemBackground = colorResource(ResourceIds.participantClientMenuItemBackground),
            participantClientMenuItemIcon = colorResource(ResourceIds.participantClientMenuItemIcon),
            participantClientMenuSearchIcon = colorResource(ResourceIds.participantClientMenuSearchIcon),
            participantClientMenuItemFocusBackground = colorResource(ResourceIds.participantClientMenuItemFocusBackground),
            participantClientMenuButton = colorResource(ResourceIds.participantClientMenuButton),
            participantClientMenuButtonBorder = colorResource(ResourceIds.participantClientMenuButtonBorder),
            participantClientMenuButtonText = colorResource(ResourceIds.participantClientMenuButtonText),
            participantClientMenuButtonSelected = colorResource(ResourceIds.participantClientMenuButtonSelected)
        )
    }

    /**
     * Options branding
     *
     * @constructor Create Options branding from [SMIColorTokens]
     */
    constructor(colorTokens: SMIColorTokens) : this(
        messageSearchInputBar = colorTokens.onBackgroundSemiTransparent,
        messageSearchHighlightBorderAgent = colorTokens.highlight,
        messageSearchHighlightBorderUser = colorTokens.highlight,
        messageSearchHighlightTextUser = colorTokens.primary,
        messageSearchHighlightTextAgent = colorTokens.primary,
        messageSearchHighlightBackgroundUser = colorTokens.secondaryHighlight,
        messageSearchHighlightBackgroundAgent = colorTokens.surfaceHighlight,
        participantClientMenuBackground = colorTokens.background,
        participantClientMenuItemText = colorTokens.onSurface,
        participantClientMenuItemBackground = colorTokens.surface,
        participantClientMenuItemIcon = colorTokens.secondary,
        participantClientMenuSearchIcon = colorTokens.secondary,
        participantClientMenuItemFocusBackground = colorTokens.onSurfaceVariant,
        participantClientMenuButton = colorTokens.surface,
        participantClientMenuButtonBorder = colorTokens.surfaceVariant,
        participantClientMenuButtonText = colorTokens.onSurface,
        participantClientMenuButtonSelected = colorTokens.onSurfaceVariant
    )
}
