/*
 * Holds fixed Compose Dp constants for layouts, grouped into nested objects by use: insets,
 * padding, spacing, margins, sizes, borders and corners. The values are plain vals with no state
 * or scaling, so callers read them directly, such as AppDimens.SpacingDimens.spacingS.
 */
package app.dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object AppDimens {

    /**
     * A zero Dp for parameters that need a Dp but should leave no gap.
     */
    val noSpacing: Dp = 0.dp

    object InsetDimens {
        val insetSmall: Dp = 4.dp
    }

    object PaddingDimens {
        val paddingSmall: Dp = 20.dp
        val paddingMedium: Dp = 24.dp
        val paddingLarge: Dp = 32.dp
        val paddingXLarge: Dp = 72.dp
    }

    /**
     * The steps run 2, 4, 8, 12 and 16, then jump straight to 64.
     */
    object SpacingDimens {
        val spacingXxs: Dp = 2.dp
        val spacingXs: Dp = 4.dp
        val spacingS: Dp = 8.dp
        val spacingM: Dp = 12.dp
        val spacingL: Dp = 16.dp
        val spacingXl: Dp = 64.dp
    }

    object MarginDimens {
        val marginXs: Dp = 4.dp
        val marginS: Dp = 8.dp
        val marginM: Dp = 16.dp
        val marginL: Dp = 24.dp
    }

    object SizeDimens {
        val sizeS: Dp = 12.dp
        val sizeM: Dp = 48.dp
        val sizeL: Dp = 64.dp
        val sizeXl: Dp = 128.dp
        val sizeXxl: Dp = 256.dp
        val sizeXxxl: Dp = 240.dp
        val sizeMax: Dp = 350.dp
    }

    object BorderDimens {
        val borderThin: Dp = 1.dp
        val borderThick: Dp = 3.dp
        val borderWidth: Dp = 1.dp
        val highlightBorderWidth: Dp = 2.dp
    }

    object CornerDimens {
        val cornerRadius: Dp = 16.dp
    }
}
