/*
 * Loads the URL into the view with Glide using the view's context, caching all data on disk and
 * showing the second placeholder resource while loading, with no crop or transformation set.
 */
package image2

import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import imageloading.ImageRequest
import app.resources.ids.ResourceIdsThree

class TransformedImageLoader(
   imageView: ImageView,
   url: String
) : ImageRequest(imageView, url) {

    override fun load() {
        val requestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)

        GlideApp.with(view.context)
            .load(url)
            .apply(requestOptions)
            .placeholder(ResourceIdsThree.secondResourceId)
            .into(view)
    }
}
