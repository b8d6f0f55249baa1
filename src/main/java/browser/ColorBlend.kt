package browser

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.VectorPainter

/**
 * The tint to draw [icon] with: single-colour vector icons take this colour, while other painters
 * (bitmaps a client supplied) keep their own colours (no tint).
 */
fun Color.blend(icon: Painter): Color = if (icon is VectorPainter) this else Color.Unspecified
