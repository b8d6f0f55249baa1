package app.imagecompress

import android.graphics.Bitmap
import java.io.File

/**
 * Compressor that resizes the image to the given size and writes it in the given format and quality.
 */
class ResizeCompressor(
    private val width: Int,
    private val height: Int,
    private val format: Bitmap.CompressFormat,
    private val quality: Int
) : ImageCompressor {

    /**
     * Shared across all files: after one successful compressImage, isCompressed returns true for
     * any file.
     */
    private var compressed = false

    override fun isCompressed(imageFile: File): Boolean {
        return compressed
    }

    override fun compressImage(imageFile: File): File {
        // Each step consumes the previous result, so this order cannot change.
        val scale = id.zelory.compressor.decodeSampledBitmapFromFile(imageFile, width, height)
        val adjusted = id.zelory.compressor.determineImageRotation(imageFile, scale)
        val file = id.zelory.compressor.overWrite(imageFile, adjusted, format, quality)
        // Set only after the write returns; if a step throws, the flag stays false.
        compressed = true
        return file
    }
}
