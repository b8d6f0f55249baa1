/*
 * Holds a second palette of Compose ARGB color constants, separate from ThemeColors. Some names
 * match entries there but hold different values, such as cream and green.
 */
package app.theme

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.Color

@StabilityInferred(parameters = 1)
object ThemeColorsAlt {
    val white = Color(0xFFFFFFFF)
    val offWhite = Color(0xFFFAFAF9)
    val ivory = Color(0xFFF3F2F2)
    val cream = Color(0xFFDDDBDA)
    val sand = Color(0xFFCED0D2)
    val beige = Color(0xFFB3B3B3)
    val taupe = Color(0xFF706E6B)
    /**
     * Same channels as taupe but with alpha 0x80, so about half transparent.
     */
    val slate = Color(0x80706E6B)
    val charcoal = Color(0xFF2B2826)
    val black = Color(0xFF000000)
    val darkGreen = Color(0xFF0070D2)
    val darkTeal = Color(0xFF014485)
    val green = Color(0xFF062680)
    val mint = Color(0xFFA61A14)
    val olive = Color(0xFF04844B)
    val orange = Color(0xFFFFB75D)
    val yellow = Color(0xFFFCC003)
}
