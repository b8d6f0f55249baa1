/*
 * Maps each scheduled ad item to its IMA ads manager under a lock. It destroys a manager when its
 * item is released and destroys all of them on dispose.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.core.ads.ScheduledAdItem
import com.google.ads.interactivemedia.v3.api.AdsManager

internal class AdsManagerStoreImpl : AdsManagerStore {
    private val managersByItem = mutableMapOf<ScheduledAdItem, AdsManager>()

    @Synchronized
    override fun putAdsManager(scheduledAdItem: ScheduledAdItem, adsManager: AdsManager) {
        managersByItem[scheduledAdItem] = adsManager
    }

    @Synchronized
    override fun getAdsManager(scheduledAdItem: ScheduledAdItem): AdsManager? = managersByItem[scheduledAdItem]

    @Synchronized
    override fun releaseAdsManager(scheduledAdItem: ScheduledAdItem) {
        // An unknown item is ignored; destroy runs only if a manager was stored.
        managersByItem.remove(scheduledAdItem)?.destroy()
    }

    @Synchronized
    override fun dispose() {
        managersByItem.values.forEach { it.destroy() }
        managersByItem.clear()
    }
}
