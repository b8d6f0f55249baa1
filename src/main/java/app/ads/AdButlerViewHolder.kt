package app.ads

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import image2.PlainImageLoader

/**
 * An AdButler banner row of the container feeds (section_ad). A tap hands its redirect URL on,
 * flagged as a deep link when it is not a web (http/https) address.
 */
class AdButlerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val adImage: ImageView = view.findViewById(R.id.ad_butler_iv)

    fun bind(item: AdButlerItem, onAdClicked: (url: String, isDeepLink: Boolean) -> Unit) {
        PlainImageLoader(adImage, item.imageUrl).load()
        adImage.setOnClickListener {
            val scheme = Uri.parse(item.redirectUrl).scheme
            onAdClicked(item.redirectUrl, scheme != "http" && scheme != "https")
        }
    }

    class Factory {
        fun create(parent: ViewGroup): AdButlerViewHolder =
            AdButlerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.section_ad, parent, false))
    }

    companion object {
        val factory = Factory()
    }
}
