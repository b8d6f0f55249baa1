package branding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorTokens
import app.res.ResourceIds

/**
 * Internal branding properties for the UI widgets in the transcript theme
 *
 * @property background: Background
 * @property text: Text
 * @property buttonLeave: Leave button background
 * @property buttonLeaveText: Leave button text
 * @property buttonLeaveBorder: Leave button border
 * @property buttonCancel: Cancel button background
 * @property buttonCancelText: Cancel button text
 * @property buttonCancelBorder: Cancel button border
 * @property progressIndicator: Progress indicator color
 * @property progressIndicatorBackground: Progress indicator background
 */
data class TranscriptBranding(
    val background: Color,
    val text: Color,
    val buttonLeave: Color,
    val buttonLeaveText: Color,
    val buttonLeaveBorder: Color,
    val buttonCancel: Color,
    val buttonCancelText: Color,
    val buttonCancelBorder: Color,
    val progressIndicator: Color,
    val progressIndicatorBackground: Color
) {
    /**
     * The default builder passes arguments by position, so they must stay in the primary
     * constructor's declaration order. Every parameter is a Color, so reordering or inserting one
     * still compiles but shifts each color onto the wrong widget. The token constructor below uses
     * names and is unaffected. The progress indicator inverts the leave button, using onSecondary
     * on a secondary track. The leave text and border are both onSecondary.
     */
    companion object {
        /**
         * Default transcript branding built from the color resources.
         */
        @Composable
        fun defaultTranscriptBranding() = TranscriptBranding(
            colorResource(ResourceIds.transcriptBackground),
            colorResource(ResourceIds.transcriptText),
            colorResource(ResourceIds.transcriptButtonLeave),
            colorResource(ResourceIds.transcriptButtonLeaveText),
            colorResource(ResourceIds.transcriptButtonLeaveBorder),
            colorResource(ResourceIds.transcriptButtonCancel),
            colorResource(ResourceIds.transcriptButtonCancelText),
            colorResource(ResourceIds.transcriptButtonCancelBorder),
            colorResource(ResourceIds.transcriptProgressIndicator),
            colorResource(ResourceIds.transcriptProgressIndicatorBackground)
        )
    }

    /**
     * Transcript branding
     *
     * @constructor Create Transcript branding from [SMIColorTokens]
     */
    constructor(colorTokens: SMIColorTokens) : this(
        background = colorTokens.background,
        text = colorTokens.onSurface,
        buttonLeave = colorTokens.secondary,
        buttonLeaveText = colorTokens.onSecondary,
        buttonLeaveBorder = colorTokens.onSecondary,
        buttonCancel = colorTokens.surface,
        buttonCancelText = colorTokens.onSurface,
        buttonCancelBorder = colorTokens.surfaceVariant,
        progressIndicator = colorTokens.onSecondary,
        progressIndicatorBackground = colorTokens.secondary
    )
}
