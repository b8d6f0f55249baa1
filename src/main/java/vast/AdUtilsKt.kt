package vast

import com.bitmovin.vastclient.loader.AdWrapperChain
import vast.model.VastAd

fun VastResolver.toVastResponse(ads: List<VastAd>): AdWrapperChain =
    AdWrapperChain(ads, resolver = this)

fun List<VastAd>.selectAds(adSelection: Boolean): List<VastAd?> =
    selectFirstWrapperlessAd(adSelection)

/**
 * With adSelection true the list is returned unchanged; otherwise it has exactly one element, null
 * when every ad has a wrapper.
 */
fun List<VastAd>.selectFirstWrapperlessAd(adSelection: Boolean): List<VastAd?> {
    // Without ad selection, keep only the first ad that has no wrapper.
    if (!adSelection) {
        return listOf(this.firstOrNull { it.wrapper == null })
    }

    return this
}
