package images

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/** Loads an animated (or still) drawable resource into an image view; Glide animates GIFs. */
object GifLoader {
    fun loadGif(imageView: ImageView, @DrawableRes resource: Int) {
        Glide.with(imageView).load(resource).into(imageView)
    }
}
