/*
 * Loads the URL into the view with Glide, not animated, with the first placeholder resource and
 * all data cached on disk. dontTransform comes after centerCrop and clears it, so the image is
 * shown untransformed.
 */
package image2

import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import imageloading.ImageRequest
import app.resources.ids.ResourceIdsThree

class OptionalTransformedImageLoader(
   imageView: ImageView,
   url: String
) : ImageRequest(imageView, url) {

    override fun load() {
        val requestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)


        GlideApp.with(view.context)
            .load(url)
            .centerCrop()
            .dontAnimate()
            .placeholder(ResourceIdsThree.firstResourceId)
            .apply(requestOptions)
            .dontTransform()
            .into(view)
    }
}
