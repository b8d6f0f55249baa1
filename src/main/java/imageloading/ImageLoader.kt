package imageloading

import android.widget.ImageView
import com.bumptech.glide.Glide

/** An image to put into a view; the loaders of image2 refine how it is fetched. */
open class ImageRequest(val view: ImageView, val url: String?) {
    open fun load() {
        Glide.with(view.context).load(url).into(view)
    }
}

object ImageLoader {
    @JvmStatic
    fun load(request: ImageRequest) = request.load()
}

fun loadImage(request: ImageRequest) = ImageLoader.load(request)
