package imageloader

import coil.ImageLoader

/**
 * A factory to lazily create an [ImageLoader].
 */
interface ImageLoaderFactory {
    /**
     * Creates a new [ImageLoader].
     */
    fun createImageLoader(): ImageLoader
}
