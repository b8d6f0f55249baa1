/*
 * Pairs a text color with a background value for one visual style.
 */
package ui.background

interface BackgroundStyle {
    fun getTextColor(): Int
    fun getBackground(): Int
}
