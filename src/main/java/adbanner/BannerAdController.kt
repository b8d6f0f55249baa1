package adbanner

import android.content.Context
import android.view.ViewGroup
import app.config3.BannerConfig
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Adds the configured banners to a container view.
 * @param view viewGrup que contendra la vista del banner
 * @property context El contexto donde se cargara el banner
 */
class BannerAdController(
    private val view: ViewGroup,
    private val context: Context
) {

    /**
     * Loads the dynamic banner
     * @param size de la vista que se mostrara
     */
    fun loadBanner(size: AdSize, banner: BannerConfig) {
        val adView = AdManagerAdView(context).apply {
            setAdSize(size)
            setAdUnitId(banner.adUnitId)
            // The banner view is attached to the container before its request is built and passed
            // to loadAd.
            view.addView(this)
        }
        val adRequest = AdManagerAdRequest.Builder().apply {
            // An empty customPos adds no "pos" entry at all, rather than one with an empty value.
            if (banner.customPos.isNotEmpty()) {
                addCustomTargeting("pos", banner.customPos)
            }
        }.build()
        adView.loadAd(adRequest)
    }
}
