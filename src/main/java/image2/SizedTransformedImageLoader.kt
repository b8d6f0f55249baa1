/*
 * Loads the URL into the view with Glide as a circle crop, showing the first placeholder resource
 * while loading. override(view.height) asks for a square of the view's current height, so a
 * 96-pixel-high view gets 96×96; all data is cached on disk.
 */
package image2

import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import imageloading.ImageRequest
import app.resources.ids.ResourceIdsThree

internal class SizedTransformedImageLoader(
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
                .placeholder(ResourceIdsThree.firstResourceId)
                .into(view)
    }
}
