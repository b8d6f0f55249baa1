/*
 * Keeps one event relay per ad item, all sharing one main scope, and creates a relay on first
 * lookup or attach. dispose detaches every relay's listeners, forgets the relays and cancels the
 * scope, so no relay delivers events afterwards.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.google.ads.interactivemedia.v3.api.AdsManager
import kotlinx.coroutines.cancel

internal class AdEventRelayProviderImpl(
    scopeProvider: ScopeProvider,
) : AdEventRelayProvider {

    private val mainScope = scopeProvider.createMainScope()

    private val relaysByItem = mutableMapOf<AdItem, AdEventRelayImpl>()

    /**
     * Synchronized so concurrent lookups for the same item get one relay, not two.
     */
    @Synchronized
    private fun getOrCreateRelay(adItem: AdItem): AdEventRelayImpl = relaysByItem
        .getOrPut(adItem) {
            AdEventRelayImpl(
                mainScope = mainScope,
            )
        }

    @Synchronized
    override fun attachAdsManager(adItem: AdItem, adsManager: AdsManager) {
        getOrCreateRelay(adItem).also { it.attach(adsManager) }
    }

    override fun getAdEventRelay(adItem: AdItem): AdEventRelay = getOrCreateRelay(adItem)

    @Synchronized
    override fun dispose() {
        relaysByItem.values.forEach { it.releaseListeners() }
        relaysByItem.clear()
        mainScope.cancel()
    }
}
