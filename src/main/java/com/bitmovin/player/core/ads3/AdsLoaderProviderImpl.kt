/*
 * Creates IMA ads loaders and republishes their ads-manager-loaded and error callbacks as two
 * shared flows. A loader gets a transparent full-size layout as its display container only when an
 * ad view group is set. A config tweak decides whether one loader is cached and reused or a new
 * one is made per scheduled item. dispose detaches the listeners from every tracked loader,
 * releases it and removes the layout from its parent.
 */
package com.bitmovin.player.core.ads3

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads.AdConfig2
import com.bitmovin.player.core.ads.ScheduledAdItem
import com.bitmovin.player.core.events.EventEmitter2
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import kotlinx.coroutines.flow.MutableSharedFlow

internal class AdsLoaderProviderImpl(
    private val context: Context,
    private val eventEmitter: EventEmitter2,
    private val adConfig: AdConfig2,
    private val imaSdkDependencyCreator: ImaDependencyFactory,
    playerConfig: PlayerConfig,
) : AdLoaderProvider {
    /**
     * Read once at construction.
     */
    private val reuseAdsLoader = playerConfig.tweaksConfig.reuseAdsLoaderAcrossImaAds

    /**
     * Filled only when reuse is off, keyed by scheduled item so that item's loader can be released
     * on its own.
     */
    private val loadersByItem = mutableMapOf<ScheduledAdItem, AdsLoader>()

    /**
     * Cached loader made while no ad view group was set, used only when reuse is on.
     */
    private var sharedAdsLoader: AdsLoader? = null

    /**
     * Cached loader made while an ad view group was set, bound to adContainerLayout.
     */
    private var adsLoader: AdsLoader? = null

    /**
     * The unbounded extra buffer means tryEmit never fails for lack of room. Nothing is replayed,
     * so values emitted with no subscriber are lost.
     */
    override val adsManagerLoadedEvents =
        MutableSharedFlow<AdsManagerLoadedEvent?>(extraBufferCapacity = Int.MAX_VALUE)

    override val adErrorEvents =
        MutableSharedFlow<AdErrorEvent?>(extraBufferCapacity = Int.MAX_VALUE)

    private var adViewGroup: ViewGroup? = null

    /**
     * The same layout instance is moved between view groups by setAdViewGroup and given to every
     * video loader as its container.
     */
    private val adContainerLayout = FrameLayout(context).apply {
        setBackgroundColor(Color.TRANSPARENT)
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        )
    }

    /**
     * Lazy so one listener instance is reused, which dispose needs in order to remove exactly what
     * was added.
     */
    private val adErrorListenerProvider = lazy {
        AdErrorEvent.AdErrorListener { adErrorEvent: AdErrorEvent -> onAdError(adErrorEvent) }
    }

    private val adsLoadedListenerProvider = lazy {
        AdsLoader.AdsLoadedListener { adsManagerLoadedEvent: AdsManagerLoadedEvent ->
            onAdsManagerLoaded(
                adsManagerLoadedEvent,
            )
        }
    }

    private val adErrorListener
        get() = adErrorListenerProvider.value

    private val adsLoadedListener
        get() = adsLoadedListenerProvider.value

    override fun createAdsLoader(
        adItem: ScheduledAdItem,
        adPlayer: VideoAdPlayer,
        imaSdkSettings: ImaSdkSettings,
    ): AdsLoader {
        // Example: with reuse on and no view group, the first call creates a loader and caches it
        // in sharedAdsLoader. Every later call returns that loader, whatever adItem is passed.
        if (adViewGroup == null) {
            if (reuseAdsLoader) {
                return sharedAdsLoader
                    ?: createLoader(adPlayer, imaSdkSettings).also { sharedAdsLoader = it }
            } else {
                return createLoader(adPlayer, imaSdkSettings).also {
                    loadersByItem[adItem] = it
                }
            }
        } else {
            // The cached video loader stays bound to adContainerLayout. Later setAdViewGroup calls
            // move that layout and do not create a new loader.
            if (reuseAdsLoader) {
                return adsLoader ?: createLoader(
                    adPlayer,
                    imaSdkSettings,
                    adContainerLayout,
                ).also { adsLoader = it }
            } else {
                return createLoader(adPlayer, imaSdkSettings, adContainerLayout).also {
                    loadersByItem[adItem] = it
                }
            }
        }
    }

    override fun releaseAdsLoader(scheduledAdItem: ScheduledAdItem) {
        // Only per-item loaders are affected; a cached reused loader is kept until dispose.
        loadersByItem.remove(scheduledAdItem)?.release()
    }

    override fun setAdViewGroup(viewGroup: ViewGroup?) {
        // A view can have only one parent, so the layout is detached from the old group before it
        // is added to the new one. Passing null only detaches it.
        adViewGroup?.removeView(adContainerLayout)
        adViewGroup = viewGroup
        viewGroup?.addView(adContainerLayout)
    }

    override fun dispose() {
        adsLoader?.let {
            it.removeAdErrorListener(adErrorListener)
            it.removeAdsLoadedListener(adsLoadedListener)
            it.release()
            adsLoader = null
        }

        sharedAdsLoader?.let {
            it.removeAdErrorListener(adErrorListener)
            it.removeAdsLoadedListener(adsLoadedListener)
            it.release()
            sharedAdsLoader = null
        }

        loadersByItem.values.forEach {
            it.removeAdErrorListener(adErrorListener)
            it.removeAdsLoadedListener(adsLoadedListener)
            it.release()
        }
        loadersByItem.clear()

        setAdViewGroup(null)
    }

    private fun onAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
        adsManagerLoadedEvents.tryEmit(adsManagerLoadedEvent)
    }

    private fun onAdError(adErrorEvent: AdErrorEvent) {
        adErrorEvents.tryEmit(adErrorEvent)
    }

    private fun createLoader(
        player: VideoAdPlayer,
        settings: ImaSdkSettings,
        adsContainer: ViewGroup? = null,
    ): AdsLoader {
        // The info message tells audio and video loaders apart by whether a container view was
        // given.
        if (adsContainer == null) {
            eventEmitter.emit(PlayerEvent.Info("Prepare new IMA ads loader for audio ads"))
        } else {
            eventEmitter.emit(PlayerEvent.Info("Prepare new IMA ads loader for video ads"))
        }
        val container = createAdDisplayContainer(player, adsContainer)
        val loader =
            imaSdkDependencyCreator.createAdsLoader(context, settings, container).also { loader ->
                loader.addAdErrorListener(adErrorListener)
                loader.addAdsLoadedListener(adsLoadedListener)
            }
        loader.toString()
        return loader
    }

    private fun createAdDisplayContainer(
        player: VideoAdPlayer,
        adsContainer: ViewGroup?,
    ): AdDisplayContainer {
        // Without a view group the container is built from the context alone; with one, IMA places
        // the ad UI inside that group.
        val container = if (adsContainer == null) {
            imaSdkDependencyCreator.createAdDisplayContainer(
                context,
                player,
            )
        } else {
            imaSdkDependencyCreator.createAdDisplayContainer(
                adsContainer,
                player,
            )
        }
        // Companion slots are set only when the ad config defines them.
        adConfig.companionSlots?.let {
            container.setCompanionSlots(
                createCompanionSlots(it, imaSdkDependencyCreator),
            )
        }
        return container
    }
}
