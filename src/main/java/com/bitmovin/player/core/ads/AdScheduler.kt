/*
 * Schedules ad items and decides when each is loaded, started or dropped, driven by playback time,
 * ad break state, source changes and the first rendered frame. Every trigger ends in updateAtTime,
 * which reads the shared scheduledItems list, kept sorted by lastPosition, and hands due items to
 * adLoader or adPlayer. Items leave the list when they start, fail with ERROR, are destroyed while
 * casting or the schedule is cleared. release must be called to stop the coroutines and the event
 * subscription.
 */
package com.bitmovin.player.core.ads

import android.view.ViewGroup
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.adbreak.AdBreakState
import com.bitmovin.player.core.adbreak.isActive
import com.bitmovin.player.core.cast.isConnected
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.source2.PlayerStore
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * Orchestrator of loading and starting ads based on the scheduled list of [AdItem]s.
 */
/** @suppress */
internal class AdScheduler(
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter2,
    scopeProvider: ScopeProvider,
    private val playerConfig: PlayerConfig,
    private val timeService: TimeService,
    private val adLoader: AdLoader,
    private val adPlayer: AdPlayer,
    private var adContainer: ViewGroup?,
) : AdScheduleTracker, AdScheduleRegistry {
    /**
     * Counts every item ever scheduled to give AdScheduled events increasing ids starting at 1;
     * clear does not reset it.
     */
    private var adCounter: Int = 0
    /**
     * Reported by isAdActive: updateAtTime resets it to false before starting due ads, or
     * otherwise sets it to whether any item is due.
     */
    private var adActive: Boolean = false
    private var scheduledItems: List<ScheduledAdItem> = emptyList()
    /**
     * Used as the sort comparator for scheduledItems, so any change to its value must be followed
     * by a re-sort, as recordPosition does.
     */
    private val lastPosition: LastPosition = LastPosition(timeService.getDuration())

    /**
     * Both collectors run in a main scope that lives until release cancels it.
     */
    private val scope = scopeProvider.createMainScope().apply {
        launch {
            store.playbackState.time.asFlow()
                .combine(store.playbackState.adBreakState.asFlow()) { time, adBreakState ->
                    val checkAtExactTime = adBreakState.isActive || adBreakState == AdBreakState.Finished
                    updateAtTime(
                        time = time,
                        isSeek = checkAtExactTime,
                        shouldLoad = !(!adBreakState.isActive && adBreakState == AdBreakState.Initial),
                    )
                }.collect()
        }
        launch {
            // Skips the first value the flow emits, so only later source changes wipe the
            // schedule.
            store.playbackState.source.asFlow().drop(1).collect {
                clear()
            }
        }
    }

    override fun setAdContainer(adContainer: ViewGroup?) {
        this.adContainer = adContainer
    }

    init {
        // Needed because a frame rendering re-checks the current time: ads start here only when an
        // ad break is active.
        eventEmitter.on(PlayerEvent.RenderFirstFrame::class, ::onRenderFirstFrame)
    }

    private val itemStatusListener = AdItemStatusListener { source: ScheduledAdItem, adItemStatus: AdState ->
        onItemStatusChanged(source, adItemStatus)
    }

    fun clear() {
        scheduledItems = emptyList()
        adLoader.clear()
        adActive = false
        eventEmitter.emit(PlayerEvent.Info("Cleared ad schedule"))
    }

    override fun release() {
        // Unsubscribes and cancels the collectors before clearing, so no update runs against the
        // emptied schedule.
        eventEmitter.off(::onRenderFirstFrame)
        scope.cancel()
        clear()
    }

    override fun isAdActive() = adActive

    override fun updateFromPlayback() {
        updateAtTime(
            time = store.playbackState.time.value,
            isSeek = true,
        )
    }

    override fun scheduleAd(scheduledAdItem: ScheduledAdItem) {
        addAdItem(scheduledAdItem)
    }

    private fun addAdItem(item: ScheduledAdItem) {
        item.addStatusListener(itemStatusListener)
        scheduledItems = (scheduledItems + item).sortedWith(lastPosition)
        // The id is only used for the event; the item itself is not tagged with it.
        val adId = ++adCounter
        eventEmitter.emit(PlayerEvent.AdScheduled(adId))

        // Re-evaluated at once: with no active ad break, nothing is loaded or started and only
        // adActive is refreshed.
        updateAtTime(
            time = store.playbackState.time.value,
            isSeek = store.playbackState.adBreakState.value.isActive,
            shouldLoad = store.playbackState.adBreakState.value.isActive,
        )
    }

    private fun removeAdItem(scheduledAdItem: ScheduledAdItem) {
        scheduledAdItem.removeStatusListener(itemStatusListener)
        scheduledItems = (scheduledItems - scheduledAdItem)
    }

    private fun LastPosition.recordPosition(time: Double) {
        value = time
        // Re-sorts because the comparator's order depends on the value just set.
        scheduledItems = scheduledItems.sortedWith(this)
    }

    private fun LastPosition.syncPosition(time: Double) {
        // Avoids a re-sort on each time update when the duration has not changed.
        if (time != value) {
            recordPosition(time)
        }
    }

    private fun onItemStatusChanged(source: ScheduledAdItem, adItemStatus: AdState) {
        // Failed items are dropped so they are never loaded or started again; other states leave
        // the schedule untouched.
        if (adItemStatus == AdState.ERROR) {
            removeAdItem(source)
        }
    }

    private fun onRenderFirstFrame(@Suppress("UNUSED_PARAMETER") e: PlayerEvent.RenderFirstFrame) {
        val isAdBreakActive = store.playbackState.adBreakState.value.isActive
        updateAtTime(
            time = store.playbackState.time.value,
            isSeek = isAdBreakActive,
        )
    }

    private fun updateAtTime(time: Double, isSeek: Boolean, shouldLoad: Boolean = true) {
        // A duration of -1.0 means unknown and becomes null, so lastPosition is not synced and
        // isDue gets null.
        val duration = timeService.getDuration().takeUnless { it == -1.0 }
        // While casting, nothing is loaded or started locally; with discardAdsWhileCasting, due
        // items are destroyed instead of waiting.
        if (store.cast.connectionState.value.isConnected) {
            if (playerConfig.tweaksConfig.discardAdsWhileCasting) {
                destroyDueItems(time, duration)
            }
            return
        }

        if (duration != null) {
            lastPosition.syncPosition(duration)
        }
        if (shouldLoad) {
            loadDueAds(time, duration)
        }

        if (isSeek) {
            adActive = false
            startDueAds(time, duration)
        } else {
            // Uses the store's current time, not the time parameter.
            adActive = scheduledItems.any { it.isDue(store.playbackState.time.value, duration) }
        }
    }

    private fun ScheduledAdItem.shouldStartAd(
        time: Double,
        duration: Double?
    ): Boolean {
        val isDue = this.isDue(time, duration)
        // Progressive and Bitmovin items start whenever due; other sources also need canPlayIn to
        // accept the current container, which may be null.
        val isDeviceSupported = source == AdSource2.Progressive || source == AdSource2.Bitmovin
        return isDue && (isDeviceSupported || canPlayIn(adContainer))
    }

    private fun startDueAds(time: Double, duration: Double?) {
        // forEach walks the list as it was when the call began, so reassigning scheduledItems
        // inside the loop does not disturb the iteration.
        scheduledItems.forEach {
            if (it.shouldStartAd(time, duration)) {
                it.removeStatusListener(itemStatusListener)
                scheduledItems = scheduledItems - it
                adPlayer.start(it)
            }
        }
    }

    private fun destroyDueItems(time: Double, duration: Double?) {
        scheduledItems.forEach {
            if (it.isDue(time, duration)) {
                it.removeStatusListener(itemStatusListener)
                it.state = AdState.DESTROYED
                scheduledItems = scheduledItems - it
            }
        }
    }

    private fun loadDueAds(time: Double, duration: Double?) {
        scheduledItems.forEach {
            // Only NOT_LOADED items are passed on, so an item is not handed to adLoader again once
            // its state has moved on.
            if (it.state == AdState.NOT_LOADED && it.isLoadable(time, duration)) {
                adLoader.load(it)
            }
        }
    }
}
