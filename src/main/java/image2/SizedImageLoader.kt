/*
 * Loads the URL into the view with Glide as a circle crop, caching all data on disk and requesting
 * a square sized to the view's current height, such as 120×120 for a 120-pixel-high view.
 */
package image2

import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import imageloading.ImageRequest

internal class SizedImageLoader(
        imageView: ImageView,
        url: String
) : ImageRequest(imageView, url) {

    override fun load() {
        val requestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(view.height)


        GlideApp.with(view.context)
                .load(url)
                .centerCrop()
                .circleCrop()
                .apply(requestOptions)
                .into(view)
    }
}
