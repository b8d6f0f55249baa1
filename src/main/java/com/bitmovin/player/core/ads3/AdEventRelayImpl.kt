/*
 * Forwards IMA ad events and ad errors from one attached ads manager into two shared flows,
 * emitting each one on the main coroutine scope. attach moves the listeners from any earlier
 * manager to the new one, and releaseListeners detaches them and forgets the manager.
 */
package com.bitmovin.player.core.ads3

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class AdEventRelayImpl(
    private val mainScope: CoroutineScope,
) : AdEventRelay {

    override val adEvents = MutableSharedFlow<AdEvent>()

    override val adErrors = MutableSharedFlow<AdErrorEvent>()

    private var adsManager: AdsManager? = null

    /**
     * Each listener is a single kept instance, so the remove calls in releaseListeners match the
     * earlier add calls.
     */
    private val adEventListener = AdEvent.AdEventListener(::onAdEvent)
    private val adErrorListener = AdErrorEvent.AdErrorListener(::onAdErrorEvent)

    fun releaseListeners() {
        adsManager?.removeAdEventListener(adEventListener)
        adsManager?.removeAdErrorListener(adErrorListener)
        adsManager = null
    }

    fun attach(adsManager: AdsManager) {
        releaseListeners()
        this.adsManager = adsManager
        adsManager.addAdEventListener(adEventListener)
        adsManager.addAdErrorListener(adErrorListener)
    }

    private fun onAdEvent(adEvent: AdEvent) {
        // Emission runs in its own coroutine because emit suspends until subscribers take the
        // value. Once mainScope is cancelled, nothing is emitted.
        mainScope.launch {
            adEvents.emit(adEvent)
        }
    }

    private fun onAdErrorEvent(adErrorEvent: AdErrorEvent) {
        mainScope.launch {
            adErrors.emit(adErrorEvent)
        }
    }
}
