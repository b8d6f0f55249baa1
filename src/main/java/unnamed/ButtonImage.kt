/*
 * Draws a round icon at the size fixed when the wrapper is built.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

class ButtonImage(private val size: Dp) {
    @Composable
    fun Content(iconRes: Int) {
        drawCircleImage(iconRes, size)
    }
}
