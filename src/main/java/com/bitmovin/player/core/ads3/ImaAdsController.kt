/*
 * Drives IMA ad requests for scheduled ad items and turns the SDK's load results into item state
 * and player events. requestAds marks an item LOADING, sends an IMA request whose user context
 * carries the item, and adds the item to loadingAdItems. Two coroutines started in init collect
 * the provider's manager-loaded and error events and match them back to that list. A loaded
 * manager is initialised, attached, registered and classified as VAST or VMAP before
 * AdManifestLoaded is emitted, while an error reaches onAdLoadFailed. Results for items no longer
 * in the list are ignored.
 */
package com.bitmovin.player.core.ads3

import android.view.ViewGroup
import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads.AdConfig2
import com.bitmovin.player.core.ads.AdEventListener
import com.bitmovin.player.core.ads.AdLoader
import com.bitmovin.player.core.ads.AdScheduleRegistry
import com.bitmovin.player.core.ads.AdState
import com.bitmovin.player.core.ads.ScheduledAdItem
import com.bitmovin.player.core.cast.CastStateUtils
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.source2.PlayerStore
import com.bitmovin.player.core.time.TimeConversions
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class ImaAdsController(
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter2,
    private val deficiencyService: DeficiencyService,
    private val adConfig: AdConfig2,
    private val timeService: TimeService,
    private val adPlayer: VideoAdPlayer,
    private val imaDependencyCreator: ImaDependencyFactory,
    private var adContainer: ViewGroup?,
    private val adEventRelayProvider: AdEventRelayProvider,
    private val imaAdsComponentsProvider: AdsManagerStore,
    private val imaAdLoaderProvider: AdLoaderProvider,
    scopeProvider: ScopeProvider,
) : AdLoader, AdScheduleRegistry {

    /**
     * Until setAdEventListener is called, load failures only update loadingAdItems and reach no
     * callback.
     */
    private var adEventListener: AdEventListener? = null
    /**
     * Both collectors from init run in this scope, so cancelling it in release stops them.
     */
    private val scope = scopeProvider.createMainScope()
    /**
     * Replaced with a new list on each change. Membership decides whether an IMA result still
     * applies. `+` appends even if the item is already present, and `-` removes only one
     * occurrence, so an item requested twice stays listed after one result.
     */
    private var loadingAdItems: List<ScheduledAdItem> = listOf()

    /**
     * IMA polls this provider for content progress during a request.
     */
    private val contentProgressProvider = ContentProgressProvider { getContentProgress() }

    private val isAdsEnabled: Boolean
        get() = adConfig.isEnabled()

    override fun setAdContainer(adContainer: ViewGroup?) {
        this.adContainer = adContainer
    }

    /**
     * Cancelling stops event collection, and emptying the list makes any handler that still runs
     * ignore earlier requests.
     */
    override fun release() {
        scope.cancel()
        this.clearLoadingAdItems()
        this.setAdContainer(null)
    }

    init {
        setAdContainer(adContainer)

        scope.launch {
            imaAdLoaderProvider.adsManagerLoadedEvents().collect {
                // The cast assumes the flow emits only AdsManagerLoadedEvent; any other type
                // throws here.
                val adsManagerLoadedEvent = it as AdsManagerLoadedEvent
                handleAdsManagerLoaded(adsManagerLoadedEvent)
            }
        }

        scope.launch {
            imaAdLoaderProvider.adErrorEvents().collect {
                val adsErrorEvent = it as AdErrorEvent
                handleAdError(adsErrorEvent)
            }
        }
    }

    /**
     * Initialised after the init block in declaration order, but before any requestAds call. The
     * before-initialization callback therefore runs once per controller, not once per request.
     */
    private val imaSdkSettings = createImaSdkSettings2()

    override fun requestAds(scheduledAdItem: ScheduledAdItem) {
        scheduledAdItem.setState(AdState.LOADING)

        // The context carries the item and the request timestamp, which the handlers use to find
        // the item and measure load time.
        val adsRequestUserContext = AdsRequestUserContext(scheduledAdItem)
        val adsRequest = ImaSdkFactory.getInstance().createAdsRequest()

        // sourceIndex selects which of the item's sources is requested; an index outside sources
        // throws.
        val adSource = scheduledAdItem.adItem().sources[scheduledAdItem.sourceIndex()]

        adsRequest.adTagUrl = adSource.tag
        adsRequest.userRequestContext = adsRequestUserContext
        adsRequest.contentProgressProvider = contentProgressProvider

        adsRequest.setVastLoadTimeout(TimeConversions.toMilliseconds(adSource.vastLoadTimeout).toFloat())

        ImaAdsHelper.emitLoadingEvent(scheduledAdItem, eventEmitter)

        val adsLoader = imaAdLoaderProvider.createAdsLoader(scheduledAdItem, adPlayer, imaSdkSettings)

        // The item is listed before the request is issued, so a result arriving for it is
        // recognised rather than dropped.
        loadingAdItems = loadingAdItems + scheduledAdItem

        // Records whether a container existed at request time; later container changes do not
        // update it.
        scheduledAdItem.setHasAdContainer(adContainer != null)

        adsLoader.requestAds(adsRequest)

        adsRequest.adTagUrl
    }

    private fun handleAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
        val userRequestContext =
            adsManagerLoadedEvent.userRequestContext as AdsRequestUserContext

        val adItem = userRequestContext.scheduledAdItem

        // Results for items cleared or already handled are dropped.
        if (!loadingAdItems.contains(adItem)) {
            return
        }

        val requestStartTime = userRequestContext.requestTimestamp
        // For example, a request started at 1000 and handled at 1350 reports 350 ms in
        // AdManifestLoaded.
        val requestTimeMs: Long = System.currentTimeMillis() - requestStartTime
        val adSource = adItem.adItem().sources[adItem.sourceIndex()]

        val adsManager = adsManagerLoadedEvent.adsManager

        // User code receives the manager before rendering settings are applied and before init.
        notifyAdsManagerAvailable(adsManager)

        val adsRenderingSettings = imaDependencyCreator.createAdsRenderingSettings()
        ImaAdsHelper.applyRenderingSettings(
            adsRenderingSettings,
            adConfig.imaConfig().renderingConfig(),
            adConfig.imaConfig().renderingFlags(),
            adSource.videoLoadTimeout
        )
        // init must follow applyRenderingSettings, which merges the IMA rendering config, its
        // flags and the source's videoLoadTimeout.
        adsManager.init(adsRenderingSettings)

        adEventRelayProvider.attach(adItem.adItem(), adsManager)

        adItem.markAdsManagerInitialized()
        adItem.markAdsManagerAttached()

        imaAdsComponentsProvider.register(adItem, adsManager)

        // A VAST response becomes a single break that is stored as both manifest and break. An
        // unknown duration of -1.0 becomes 0.0. A VMAP response only sets the manifest.
        val manifest: AdManifest = if (VmapDetector.isVast(adsManager)) {
            val adDuration = timeService.duration.takeIf { it != -1.0 } ?: 0.0
            AdBreak2(
                adItem,
                adDuration,
                AdTagType.Vast
            ).also {
                adItem.setAdManifest(it)
                adItem.setAdBreak(it)
            }
        } else {
            AdManifest(adItem, AdTagType.Vmap).also { adItem.setAdManifest(it) }
        }

        eventEmitter.emit(
            PlayerEvent.AdManifestLoaded(
                manifest,
                adItem.adConfig(),
                requestTimeMs
            )
        )

        adSource.tag
        adItem.setState(AdState.LOADED)

        // The item leaves the list only after the event is emitted and its state is LOADED.
        loadingAdItems = loadingAdItems - adItem
    }

    private fun handleAdError(adErrorEvent: AdErrorEvent) {
        // Without an AdsRequestUserContext the failing item cannot be identified, so every loading
        // item is failed.
        val userRequestContext = adErrorEvent.userRequestContext as? AdsRequestUserContext
        if (userRequestContext == null) {
            val affectedItems = loadingAdItems
            // The list is emptied before listeners run, so re-entrant calls see no stale items.
            loadingAdItems = listOf()
            affectedItems.forEach { affectedItem ->
                val adManifest = AdManifest(
                    adBreak = affectedItem,
                    type = AdTagType.Unknown
                )
                adEventListener?.onAdLoadFailed(
                    item = affectedItem,
                    errorCode = PlayerErrorCode.InconsistentStateInIntegration.value,
                    errorMessage = "Unable to handle error event by IMA due to missing user request context. " +
                            "Error=${adErrorEvent.error} " +
                            "UserRequestContext=${adErrorEvent.userRequestContext}",
                    adManifest = adManifest
                )
            }

            deficiencyService.emitWarning(
                PlayerEvent.Warning(
                    PlayerWarningCode.InconsistentStateInIma,
                    "Received unexpected error event from IMA, marked all currently loading ads as failed."
                )
            )
            return
        }
        val adItem = userRequestContext.scheduledAdItem
        if (!loadingAdItems.contains(adItem)) {
            return
        }

        // The item is removed before the callback, so a retry requested from the listener is
        // tracked afresh.
        loadingAdItems = loadingAdItems - adItem

        val adManifest = AdManifest(adBreak = adItem, type = AdTagType.Unknown)
        adEventListener?.onAdLoadFailed(
            item = adItem,
            errorCode = adErrorEvent.error.errorCodeNumber,
            errorMessage = adErrorEvent.error.message,
            adManifest = adManifest,
        )
    }

    /**
     * Requests already sent keep running, but their results are then ignored.
     */
    override fun clearLoadingAdItems() {
        loadingAdItems = listOf()
    }

    override fun setAdEventListener(listener: AdEventListener) {
        adEventListener = listener
    }

    private fun getContentProgress(): VideoProgressUpdate {
        val connectionState = store.castState().connectionState().value

        // && binds tighter than ||. With ads disabled while casting, or with an unknown duration
        // of -1.0, IMA gets VIDEO_TIME_NOT_READY. With ads enabled and casting, it gets real
        // progress when the duration is known.
        val isConnected =
            !isAdsEnabled && CastStateUtils.isCasting(connectionState) || timeService.duration == -1.0
        if (isConnected) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY
        }

        // Both playback time and duration pass through TimeConversions.toMilliseconds before IMA
        // receives them.
        return VideoProgressUpdate(
            TimeConversions.toMilliseconds(store.getPlaybackState().playbackTime().value),
            TimeConversions.toMilliseconds(timeService.duration)
        )
    }

    private fun createImaSdkSettings2(): ImaSdkSettings {
        val settings = ImaSdkFactory.getInstance().createImaSdkSettings()
        // The user callback runs first, so the four settings below override any values it sets for
        // them.
        adConfig.imaConfig().beforeInitializationCallback()?.beforeInitialization(settings)

        settings.setPlayerType("bitmovin-player-android")
        settings.setPlayerVersion("3.109.0")

        // With autoplay off, IMA waits for an explicit start instead of playing ad breaks on its
        // own.
        settings.setAutoPlayAdBreaks(false)
        settings.setDebugMode(false)

        return settings
    }

    private fun notifyAdsManagerAvailable(adsManager: AdsManager) {
        adConfig.imaConfig().adsManagerAvailableCallback()?.onAdsManagerAvailable(adsManager)
    }
}
