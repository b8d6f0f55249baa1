/*
 * Supplies the default text and background values from the theme constants.
 */
package ui.background

import app.theme.BackgroundColors
import app.theme.TextColors

class DefaultBackgroundStyle : BackgroundStyle {

    override fun getTextColor(): Int {
        return TextColors.DEFAULT
    }

    override fun getBackground(): Int {
        return BackgroundColors.DEFAULT
    }

}
