package adbanner

import android.content.Context
import android.view.ViewGroup
import app.config3.BannerConfig
import o4.g_2
import p4.a_2
import p4.b_2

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
    fun loadBanner(size: g_2, banner: BannerConfig) {
        val adView = b_2(context).apply {
            setAdSize(size)
            setAdUnitId(banner.adUnitId)
            // The banner view is attached to the container before its request is built and passed
            // to e.
            view.addView(this)
        }
        val adRequest = a_2.a_3().apply {
            // An empty customPos adds no "pos" entry at all, rather than one with an empty value.
            if (banner.customPos.isNotEmpty()) {
                g("pos", banner.customPos)
            }
        }.h()
        adView.e(adRequest)
    }
}
