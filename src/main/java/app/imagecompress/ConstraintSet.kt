/*
 * Holds a mutable list of image compressors, kept in the order they were added.
 */
package app.imagecompress

class ConstraintSet constructor() {
    val constraints: MutableList<ImageCompressor> = java.util.ArrayList()

    fun addConstraint(constraint: ImageCompressor) {
        constraints.add(constraint)
    }
}
