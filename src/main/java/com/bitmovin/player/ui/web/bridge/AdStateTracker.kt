/*
 * Keeps the ad that is currently playing, as reported by player ad events, so getAd can answer at
 * once: AdStarted stores the event's ad, and AdError or AdFinished clear it. The listeners are
 * registered in init, so tracking starts at construction, and dispose removes them.
 */
package com.bitmovin.player.ui.web.bridge

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.event.PlayerEvent

internal class AdStateTracker(private val player: Player) : AdSource2 {

    /**
     * Null before any ad starts and after each ad ends or fails.
     */
    private var currentAd: Ad? = null

    init {
        player.on(PlayerEvent.AdStarted::class, ::onAdStarted)
        player.on(PlayerEvent.AdError::class, ::onAdError)
        player.on(PlayerEvent.AdFinished::class, ::onAdFinished)
    }

    override fun getAd(): Ad? = currentAd

    // Function references compare equal by owner and name, so fresh references unregister the ones added in init
    override fun dispose() {
        player.off(::onAdStarted)
        player.off(::onAdError)
        player.off(::onAdFinished)
    }

    private fun onAdStarted(event: PlayerEvent.AdStarted) {
        currentAd = event.ad
    }

    private fun onAdError(event: PlayerEvent.AdError) {
        currentAd = null
    }

    private fun onAdFinished(event: PlayerEvent.AdFinished) {
        currentAd = null
    }
}
