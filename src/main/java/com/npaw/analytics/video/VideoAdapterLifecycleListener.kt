package com.npaw.analytics.video

import com.npaw.analytics.video.ads.AdAdapter
import com.npaw.analytics.video.player.PlayerAdapter

/**
 * Every hook defaults to a no-op returning Unit, so a subclass overrides only the events it needs.
 * The class is abstract although it has no abstract members, so it must be subclassed, for example
 * with an object expression, before use. Register hooks get both the previously registered adapter
 * and the incoming one. Either may be null, so handlers must check before using them.
 */
abstract class VideoAdapterLifecycleListener {

    /**
     * Called when VideoAdapter is created.
     */
    open fun onVideoAdapterCreated(videoAdapter: VideoAdapter) = Unit

    /**
     * Called before player adapter is registered to VideoAdapter.
     *
     * @param prevPlayerAdapter Registered player adapter.
     * @param newPlayerAdapter Player adapter being registered.
     */
    open fun onPlayerAdapterPreRegister(
        videoAdapter: VideoAdapter,
        prevPlayerAdapter: PlayerAdapter<*>?,
        newPlayerAdapter: PlayerAdapter<*>?
    ) = Unit

    /**
     * Called after player adapter is registered to VideoAdapter.
     *
     * @param prevPlayerAdapter Registered player adapter.
     * @param newPlayerAdapter Player adapter being registered.
     */
    open fun onPlayerAdapterPostRegister(
        videoAdapter: VideoAdapter,
        prevPlayerAdapter: PlayerAdapter<*>?,
        newPlayerAdapter: PlayerAdapter<*>?
    ) = Unit

    /**
     * Called before ad adapter is registered to VideoAdapter.
     *
     * @param prevAdAdapter Registered ad adapter.
     * @param newAdAdapter Ad adapter being registered.
     */
    open fun onAdAdapterPreRegister(
        videoAdapter: VideoAdapter,
        prevAdAdapter: AdAdapter<*>?,
        newAdAdapter: AdAdapter<*>?
    ) = Unit

    /**
     * Called after ad adapter is registered to VideoAdapter.
     *
     * @param prevAdAdapter Registered ad adapter.
     * @param newAdAdapter Ad adapter being registered.
     */
    open fun onAdAdapterPostRegister(
        videoAdapter: VideoAdapter,
        prevAdAdapter: AdAdapter<*>?,
        newAdAdapter: AdAdapter<*>?
    ) = Unit

    /**
     * Called before monitoring has started.
     */
    open fun onVideoAdapterPreStarted(videoAdapter: VideoAdapter) = Unit

    /**
     * Called after monitoring has started.
     */
    open fun onVideoAdapterPostStarted(videoAdapter: VideoAdapter) = Unit

    /**
     * Called before monitoring is stopped.
     */
    open fun onVideoAdapterPreStop(videoAdapter: VideoAdapter) = Unit

    /**
     * Called after monitoring has been stopped.
     */
    open fun onVideoAdapterPostStop(videoAdapter: VideoAdapter) = Unit

    /**
     * Called before VideoAdapter is destroyed.
     */
    open fun onVideoAdapterPreDestroyed(videoAdapter: VideoAdapter) = Unit

    /**
     * Called after VideoAdapter has been destroyed.
     */
    open fun onVideoAdapterPostDestroyed(videoAdapter: VideoAdapter) = Unit
}
