package image

import android.graphics.Canvas
import coil.transform.PixelOpacity

/** Calculates the opacity of a [Canvas]. */
interface OpacityCalculator {

    /** Calculate the opacity of the pixels in [canvas]. */
    fun calculatePixelOpacity(canvas: Canvas): PixelOpacity
}
