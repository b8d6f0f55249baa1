/*
 * Loads the URL into the view with Glide: center-cropped, not animated, showing the second
 * placeholder resource while loading and caching both original and transformed data on disk. The
 * given context is used when present, otherwise the view's own.
 */
package image2

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import imageloading.ImageRequest
import app.resources.ids.ResourceIdsThree

class ContextImageLoader(
   imageView: ImageView,
   url: String,
   private val context: Context? = null
) : ImageRequest(imageView, url) {

    override fun load() {
        val requestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)

        GlideApp.with(context ?: view.context)
            .load(url)
            .centerCrop()
            .dontAnimate()
            .placeholder(ResourceIdsThree.secondResourceId)
            .apply(requestOptions)
            .into(view)
    }
}
