/*
 * Loads the URL into the view with Glide using the view's context, caching all data on disk, with
 * no placeholder, animation override or transformation.
 */
package image2

import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import imageloading.ImageRequest

internal class PlainImageLoader(
    imageView: ImageView,
    url: String
) : ImageRequest(imageView, url) {

    override fun load() {
        val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)

        GlideApp.with(view.context)
            .load(url)
            .apply(requestOptions)
            .into(view)
    }
}
