/*
 * Holds ten related colors with value semantics. Unset parameters fall back to earlier ones, and
 * asButtonColors hands four of them to Material 3 buttons. equals, hashCode and toString cover all
 * ten.
 */
package app.ui.bubble

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Defaults chain left to right. Given only containerColor A and contentColor B, the disabled pair
 * becomes A and B and containerLeadingColor is B. Every outline and highlight color,
 * contentHighlightColor included, resolves to A.
 */
class BubbleColors(
    val containerColor: Color,
    val contentColor: Color,
    val disabledContainerColor: Color = containerColor,
    val disabledContentColor: Color = contentColor,
    val containerOutlineColor: Color = containerColor,
    val containerLeadingColor: Color = contentColor,
    val containerLeadingOutlineColor: Color = containerOutlineColor,
    val containerOutlineHighlightColor: Color = containerOutlineColor,
    val contentHighlightColor: Color = containerOutlineHighlightColor,
    val containerHighlightColor: Color = containerOutlineHighlightColor,
) {

    /**
     * The getter is composable because ButtonDefaults.buttonColors is, so it can only be read
     * during composition. The outline, leading and highlight colors are not passed on.
     */
    val asButtonColors: ButtonColors
        @Composable
        get() {
            return ButtonDefaults.buttonColors(
                containerColor = containerColor,
                contentColor = contentColor,
                disabledContainerColor = disabledContainerColor,
                disabledContentColor = disabledContentColor
            )
        }

    /**
     * Compares the resolved values of all ten colors, so an instance built with defaults equals
     * one given the same colors explicitly.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BubbleColors) return false

        if (containerColor != other.containerColor) return false
        if (contentColor != other.contentColor) return false
        if (disabledContainerColor != other.disabledContainerColor) return false
        if (disabledContentColor != other.disabledContentColor) return false
        if (containerOutlineColor != other.containerOutlineColor) return false
        if (containerLeadingColor != other.containerLeadingColor) return false
        if (containerLeadingOutlineColor != other.containerLeadingOutlineColor) return false
        if (containerOutlineHighlightColor != other.containerOutlineHighlightColor) return false
        if (contentHighlightColor != other.contentHighlightColor) return false
        if (containerHighlightColor != other.containerHighlightColor) return false

        return true
    }

    /**
     * Combines the same ten fields in the same order as equals with the usual multiply-by-31
     * scheme, so equal instances hash alike; Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = containerColor.hashCode()
        result = 31 * result + contentColor.hashCode()
        result = 31 * result + disabledContainerColor.hashCode()
        result = 31 * result + disabledContentColor.hashCode()
        result = 31 * result + containerOutlineColor.hashCode()
        result = 31 * result + containerLeadingColor.hashCode()
        result = 31 * result + containerLeadingOutlineColor.hashCode()
        result = 31 * result + containerOutlineHighlightColor.hashCode()
        result = 31 * result + contentHighlightColor.hashCode()
        result = 31 * result + containerHighlightColor.hashCode()
        return result
    }

    /**
     * Lists every field by name, in the same form a data class would print.
     */
    override fun toString(): String {
        return "BubbleColors(" +
                "containerColor=$containerColor, " +
                "contentColor=$contentColor, disabledContainerColor=$disabledContainerColor, " +
                "disabledContentColor=$disabledContentColor, " +
                "containerOutlineColor=$containerOutlineColor, containerLeadingColor=$containerLeadingColor, " +
                "containerLeadingOutlineColor=$containerLeadingOutlineColor, " +
                "containerOutlineHighlightColor=$containerOutlineHighlightColor, " +
                "contentHighlightColor=$contentHighlightColor, " +
                "containerHighlightColor=$containerHighlightColor)"
    }
}
