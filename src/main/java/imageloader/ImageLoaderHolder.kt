package imageloader

import android.content.Context

import coil.ImageLoader
import coil.d_2

internal object ImageLoaderHolder {

    @JvmField
    var imageLoader: ImageLoader? = null

    @JvmField
    var imageLoaderFactory: ImageLoaderFactory? = null

    @JvmStatic
    fun imageLoaderFor(context: Context): ImageLoader {
        // Read the field once so the null check and the return see the same value.
        val imageLoader = imageLoader
        // Lock-free fast path; only a still-null loader goes on to the synchronized create.
        return if (imageLoader != null) {
            imageLoader
        } else {
            getOrCreateImageLoader(context)
        }
    }

    @Synchronized
    fun getOrCreateImageLoader(context: Context): ImageLoader {
        // Check again in case imageLoader was just set.
        val imageLoader = imageLoader
        if (imageLoader != null) return imageLoader

        val wrappers = imageLoaderFactory
        // Precedence: the set factory, then an Application implementing ImageLoaderFactory, then
        // d_2.a(context).
        val newImageLoader = wrappers?.createImageLoader()
            ?: ((context.applicationContext as? ImageLoaderFactory)?.createImageLoader()
                ?: d_2.a(context))

        // Don't retain a strong reference to the factory once we've built our image loader.
        imageLoaderFactory = null

        this.imageLoader = newImageLoader
        return newImageLoader
    }
}
