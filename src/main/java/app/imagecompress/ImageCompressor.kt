package app.imagecompress

import java.io.File

/**
 * Compressor of an image via one or more of its properties.
 */
interface ImageCompressor {
    /**
     * Determines if the image is already suits the constraint.
     */
    fun isCompressed(imageFile: File): Boolean

    /**
     * Compresses the given image so that it ... fits the constraint.
     */
    fun compressImage(imageFile: File): File
}
