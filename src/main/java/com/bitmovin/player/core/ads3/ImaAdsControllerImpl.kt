/*
 * Builds the IMA ad objects for the player from shared collaborators: ad sessions tied to an ad
 * player, ad-break controllers and scheduled ad items. Each scheduled item is registered with the
 * break translator and watched, so its ads manager and loader are released once it is destroyed.
 * Each ad player given to createAdSession is kept and released in dispose, after the relay
 * provider, translator, manager store, content observer and loader provider have been disposed.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads.AdConfig2
import com.bitmovin.player.core.ads.AdSource2
import com.bitmovin.player.core.ads.AdState
import com.bitmovin.player.core.ads.AdViewGroupHolder
import com.bitmovin.player.core.ads.ScheduledAdItem
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.model.PlaybackService
import com.bitmovin.player.core.adplayer.VideoAdPlayer2
import com.bitmovin.player.core.source2.PlayerStore
import com.bitmovin.player.core.deficiency.DeficiencyService

internal class ImaAdsControllerImpl(
    private val imaDependencyCreator: ImaDependencyFactory,
    private val scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter2,
    private val deficiencyService: DeficiencyService,
    private val playerConfig: PlayerConfig,
    private val adConfig: AdConfig2,
    private val timeService: TimeService,
    private val playbackService: PlaybackService,
    private val adViewGroupHolder: AdViewGroupHolder,
    private val imaAdEventRelayProvider: AdEventRelayProvider,
    private val imaAdBreakTranslator: AdBreakTranslator,
    private val imaAdsComponentsProvider: AdsManagerStore,
    private val imaMainContentObserver: MainContentObserver,
    private val imaAdLoaderProvider: AdLoaderProvider,
) : ImaAdFactory {

    /**
     * A new list replaces this one on each add; it is read again only in dispose.
     */
    private var activeAdPlayers = listOf<VideoAdPlayer2>()

    override fun createAdSession(videoAdPlayer: VideoAdPlayer2): ImaAdSession {
        // A new time provider for each session, given to both the session and its event listener.
        val adTimeProvider = imaDependencyCreator.createAdTimeProvider(eventEmitter, timeService)
        return imaDependencyCreator.createImaAdSession(
            videoAdPlayer = videoAdPlayer,
            playerStore = store,
            scopeProvider = scopeProvider,
            eventEmitter = eventEmitter,
            playerConfig = playerConfig,
            adConfig = adConfig,
            timeService = timeService,
            playbackService = playbackService,
            adTimeProvider = adTimeProvider,
            imaAdEventRelayProvider = imaAdEventRelayProvider,
            imaAdsManagerStore = imaAdsComponentsProvider,
        ).also { imaAdSession ->
            val adEventListener = imaDependencyCreator.createImaAdEventListener(
                adSession = imaAdSession,
                player = videoAdPlayer,
                imaAdTimeProvider = adTimeProvider,
            )
            // The same listener is registered on the session and on the ad player.
            imaAdSession.setAdEventListener(adEventListener)
            videoAdPlayer.addCallback(adEventListener)
            // Tracked so that dispose can release this ad player.
            activeAdPlayers = activeAdPlayers + videoAdPlayer
        }
    }

    /**
     * Each call builds a new controller whose warning observer passes the events it produces
     * straight to the player's event emitter. The view group is read from the holder at call time,
     * so the controller gets whatever group is set at that moment.
     */
    override fun createAdBreakSession(videoAdPlayer: VideoAdPlayer2): ImaAdsController =
        imaDependencyCreator.createImaAdsController(
            playerStore = store,
            eventEmitter = eventEmitter,
            deficiencyService = deficiencyService,
            adConfig = adConfig,
            timeService = timeService,
            adWarningObserver = imaDependencyCreator.createAdWarningObserver(
                videoAdPlayer,
                imaMainContentObserver,
                { event -> eventEmitter.emit(event) },
            ),
            imaDependencyCreator = imaDependencyCreator,
            adViewGroup = adViewGroupHolder.adViewGroup,
            imaAdEventRelayProvider = imaAdEventRelayProvider,
            imaAdsManagerStore = imaAdsComponentsProvider,
            scopeProvider = scopeProvider,
            imaAdLoaderProvider = imaAdLoaderProvider,
        )

    override fun createScheduledAdItem(adItem: AdItem): ScheduledAdItem {
        return ScheduledAdItem(adItem, AdSource2.Ima).also { scheduledAdItem ->
            imaAdBreakTranslator.registerScheduledAdItem(scheduledAdItem)
            scheduledAdItem.addStatusListener(::onAdItemStatusChanged)
        }
    }

    /**
     * Collaborators are disposed first, then the ad players are released. Clearing the list means
     * a second dispose releases no player again.
     */
    override fun dispose() {
        imaAdEventRelayProvider.dispose()
        imaAdBreakTranslator.dispose()
        imaAdsComponentsProvider.dispose()
        imaMainContentObserver.dispose()
        imaAdLoaderProvider.dispose()
        activeAdPlayers.forEach { it.release() }
        activeAdPlayers = emptyList()
    }

    private fun onAdItemStatusChanged(scheduledAdItem: ScheduledAdItem, state: AdState) {
        // On DESTROYED the item's ads manager is destroyed and its per-item loader released; other
        // states are ignored. A cached reused loader stays alive.
        if (state == AdState.DESTROYED) {
            imaAdsComponentsProvider.releaseAdsManager(scheduledAdItem)
            imaAdLoaderProvider.releaseAdsLoader(scheduledAdItem)
        }
    }
}
