package image2

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Entry point of the loaders here: Glide's request manager for a context. */
internal object GlideApp {
    fun with(context: Context): RequestManager = Glide.with(context)
}
