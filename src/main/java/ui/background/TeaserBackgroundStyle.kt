/*
 * Supplies the teaser text and background values from the theme constants.
 */
package ui.background

import app.theme.BackgroundColors
import app.theme.TextColors

class TeaserBackgroundStyle: BackgroundStyle {
    override fun getTextColor(): Int {
        return TextColors.TEASER
    }

    override fun getBackground(): Int {
        return BackgroundColors.TEASER
    }


}
