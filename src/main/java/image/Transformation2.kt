package image

import android.graphics.Bitmap
import sizing.ImageSize

/**
 * A transformation that modifies a bitmap.
 */
interface Transformation2 {

    /** Key used to cache the result of this transformation. */
    val cacheKey: String

    /**
     * Transform [input].
     */
    suspend fun transform(input: Bitmap, size: ImageSize): Bitmap
}
