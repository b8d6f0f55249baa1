/*
 * Holds a list row that shows a banner ad.
 */
package viewholders

import adbanner.BannerAdController
import app.binding.FrameDataBinding
import app.config3.BannerConfig
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdSize

class AdViewHolder(
    val binding: FrameDataBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Each call builds a new BannerAdController over binding.llAd and loads the given config, at
     * BANNER size unless another is passed.
     */
    fun loadAd(size: AdSize = AdSize.BANNER, banner: BannerConfig) {
        BannerAdController(
            view = binding.llAd,
            context = binding.llAd.context
        ).loadBanner(size, banner)
    }
}
