/*
 * Holds one fixed palette of Compose colors, shared app-wide as a singleton object, each built
 * from a 32-bit ARGB literal.
 */
package app.theme

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.Color

@StabilityInferred(parameters = 1)
object ThemeColors {
    val white = Color(0xFFFFFFFF)
    val cream = Color(0xFFECEBEA)
    val lightGray = Color(0xFFC9C7C5)
    val gray = Color(0xFFB0ADAB)
    /**
     * The leading byte is alpha: 0x99 (153 of 255) gives about 60% opacity here, and 0x80 gives
     * about 50% on the next two entries.
     */
    val blueGray = Color(0x99FFFFFF)
    val skyBlue = Color(0x80FFFFFF)
    val blue = Color(0x80B0ADAB)
    val steelBlue = Color(0xFF66676B)
    val navyBlue = Color(0xFF30373D)
    val darkBlue = Color(0xFF2B2826)
    val deepBlue = Color(0xFF1A1B1E)
    val midnight = Color(0xFF080707)
    val black = Color(0xFF000000)
    val lavender = Color(0xFF6EC4FA)
    val teal = Color(0xFF007ADD)
    val green = Color(0xFF16325C)
    val pink = Color(0xFFD4504C)
    val orange = Color(0xFFFFB75D)
    val purple = Color(0xFF4BCA81)
    val yellow = Color(0xFFFCC003)
}
