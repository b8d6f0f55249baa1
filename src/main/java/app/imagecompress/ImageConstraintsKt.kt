/*
 * Appends a ResizeCompressor to the set, defaulting to 612 by 816 JPEG at quality 80.
 */
package app.imagecompress

import android.graphics.Bitmap

fun ConstraintSet.addResizeCompressor(
    width: Int = 612,
    height: Int = 816,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 80
) {
    addConstraint(ResizeCompressor(width, height,  format, quality))
}
