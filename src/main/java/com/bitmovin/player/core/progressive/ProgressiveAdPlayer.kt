/*
 * Plays scheduled ads one at a time on a separate video ad player while content is paused in the
 * player store. Items go into a queue, and playNextQueuedItem makes one current when none is
 * active. A state listener waits for the item to load, and shouldPlayAdBreak then decides whether
 * its built break plays. If it does, a runnable posted to mainHandler pauses content, hooks up the
 * listeners and loads the media. Finishing, skipping or a cast connection runs finishAdBreak,
 * which tears the item down and moves on to the next item. currentAdItem is the shared state that
 * gates every public control.
 */
package com.bitmovin.player.core.progressive

import android.os.Handler
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.admodel.AdItem2
import com.bitmovin.player.core.admodel.AdItem3
import com.bitmovin.player.core.admodel.LinearAd2
import com.bitmovin.player.core.ads.AdItemStateListener
import com.bitmovin.player.core.ads.AdPlayer
import com.bitmovin.player.core.ads.AdState
import com.bitmovin.player.core.ads.ScheduledAdItem
import com.bitmovin.player.core.ads.isInTerminalState
import com.bitmovin.player.core.casting.ConnectionState
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.model.PlaybackService
import com.bitmovin.player.core.source2.PlayerStore
import com.bitmovin.player.core.source2.pause
import com.bitmovin.player.core.source2.play
import com.bitmovin.player.core.video.VideoAdPlayer2
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Queue
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue

internal class ProgressiveAdPlayer(
    private val adPlayer: VideoAdPlayer2,
    private val mainHandler: Handler,
    private val store: PlayerStore,
    scopeProvider: ScopeProvider,
    private val timeService: TimeService,
    private val playbackService: PlaybackService,
    private val eventSender: AdEventSender,
    private val eventEmitter: EventEmitter2,
    private val shouldPlayAdBreak: (AdItem3) -> Boolean,
) : AdPlayer {

    /**
     * release cancels this scope, which also stops the cast-state collector started in init.
     */
    private val scope = scopeProvider.createMainScope("ProgressiveAdPlayer")

    init {
        // Ads are discarded as soon as a cast session is connecting or connected.
        scope.launch {
            store.playerState.castState.connectionState.collect {
                when (it) {
                    ConnectionState.Connecting, ConnectionState.Connected -> discardAdOnCast()
                    else -> {}
                }
            }
        }
    }

    /**
     * Holds items waiting behind currentAdItem, in scheduling order.
     */
    private val adItemQueue: Queue<ScheduledAdItem> = LinkedBlockingQueue()
    /**
     * Non-null from the moment an item takes the slot, even while it is still loading, so later
     * items wait until it ends.
     */
    private var currentAdItem: ScheduledAdItem? = null
    private val adItemStateListener = AdItemStateListener { scheduledAdItem, _ ->
        handleAdItemState(scheduledAdItem)
    }

    /**
     * Only true once attachAdBreak has run inside the posted runnable, so play, pause and skip do
     * nothing between tryStartAd and that runnable.
     */
    override val isAd: Boolean
        get() = currentAdItem?.ad != null

    override fun pause() {
        if (!isAd) {
            return
        }

        adPlayer.pauseOn(mainHandler)
    }

    override fun play() {
        if (!isAd) {
            return
        }

        adPlayer.playOn(mainHandler)
    }

    override fun release() {
        scope.cancel()
    }

    override fun skip() {
        if (!isAd) {
            return
        }

        adPlayer.pauseOn(mainHandler)
        finishAdBreak()
    }

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        if (isAd) {
            finishAdBreak()
        }
    }

    /**
     * Runs when the ad media has loaded: it unregisters itself, starts ad playback and reports ad
     * started for the current item.
     */
    private fun onSourceLoad(event: SourceEvent.Load) {
        detachAdListeners()
    }

    /**
     * Resumes content through the store; called only when no further ad is about to start.
     */
    private fun notifyStore() = store.play(eventEmitter)
    /**
     * Pauses content before an ad loads; marked as not a user action.
     */
    private fun updateStore() = store.pause(eventEmitter, isUserInteraction = false)
    private fun discardAdOnCast() {
        if (!isAd) {
            return
        }
        adPlayer.pauseOn(mainHandler)
        eventEmitter.emit(
            PlayerEvent.Warning(
                PlayerWarningCode.AdDiscarded,
                "Discarding current ad because a cast session is started. Ad playback is not supported during casting.",
            ),
        )

        // Finish without going to next item though.
        finishAdBreak(shouldPlayNext = false)
    }

    override fun scheduleAdItem(scheduledAdItem: ScheduledAdItem) {
        // Terminal items are dropped without entering the queue.
        if (scheduledAdItem.state.isInTerminalState()) {
            return
        }

        enqueueAdItem(scheduledAdItem)
        playNextQueuedItem()
    }

    private fun enqueueAdItem(scheduledAdItem: ScheduledAdItem) {
        adItemQueue.add(scheduledAdItem)
    }

    private fun playNextQueuedItem() {
        // Only one item is active at a time; the rest stay queued.
        if (currentAdItem != null) return

        val nextAdItem = adItemQueue.poll() ?: return

        when (nextAdItem.state) {
            AdState.NOT_LOADED, AdState.LOADING -> {
                nextAdItem.addStateListener(adItemStateListener)
            }
            AdState.LOADED -> {
                nextAdItem.addStateListener(adItemStateListener)

                if (!tryStartAd(nextAdItem)) {
                    // On refusal, resetAndPlayNext has already moved to the next item, so
                    // returning here keeps currentAdItem from being overwritten with the refused
                    // one.
                    return
                }
            }
            // Errored or destroyed items are skipped by recursion until a usable item or an empty
            // queue is reached.
            AdState.ERROR, AdState.DESTROYED -> {
                // Ad item is in terminal state, skip to the next one.
                nextAdItem.removeStateListener(adItemStateListener)
                playNextQueuedItem()
                return
            }
            else -> {}
        }

        // Items that are not yet loaded also become current, and their listener later calls
        // tryStartAd through handleAdItemState.
        currentAdItem = nextAdItem
    }

    private fun tryStartAd(scheduledAdItem: ScheduledAdItem): Boolean {
        val adData = buildAdBreak(scheduledAdItem)

        // A refused break is not played and the player advances as if the item had ended.
        return if (shouldPlayAdBreak(adData)) {
            postStartAd(adPlayer, scheduledAdItem, adData)
            true
        } else {
            resetAndPlayNext()
            false
        }
    }

    private fun handleAdItemState(scheduledAdItem: ScheduledAdItem) {
        val state = scheduledAdItem.state
        when {
            state == AdState.LOADED -> {
                tryStartAd(scheduledAdItem)
            }
            // Any terminal state drops the current item and advances.
            state.isInTerminalState() -> {
                resetAndPlayNext()
            }
        }
    }

    private fun clearAdItemData() = currentAdItem?.let {
        it.ad = null
        it.adBreak = null
    }

    private fun resetAndPlayNext() {
        destroyCurrentAd()
        playNextQueuedItem()
        // Content resumes unless an ad is attached or the new current item is already LOADED. For
        // example, an empty queue leaves currentAdItem null, whose state compares unequal to
        // LOADED, so notifyStore runs.
        if (!isAd && currentAdItem?.state != AdState.LOADED) {
            notifyStore()
        }
    }

    private fun detachAdListeners() {
        adPlayer.off(::onSourceLoad)
        adPlayer.playOn(mainHandler)
        currentAdItem?.let { eventSender.sendAdStarted(it) }
    }

    private fun buildAdBreak(scheduledAdItem: ScheduledAdItem): AdItem3 {
        // One random id is shared by the single ad and its break.
        val adId = UUID.randomUUID().toString()
        val adBreakPosition = scheduledAdItem.resolvePosition(timeService.getDuration())
        // Read before postStartAd loads this item's media, so it reflects the ad player's state at
        // build time.
        val adDuration = adPlayer.getDuration()
        val ad = LinearAd2(
            adId = adId,
            mediaFileUrl = scheduledAdItem.mediaFileUrl(),
            duration = adDuration,
            companionAds = emptyList(),
        )

        return AdItem2(
            id = adId,
            position = adBreakPosition,
            ads = listOf(ad),
            replaceContentDuration = scheduledAdItem.adConfig?.replaceContentDuration,
        )
    }

    private fun attachAdBreak(
        scheduledAdItem: ScheduledAdItem,
        adBreak: AdItem3,
    ) {
        // buildAdBreak always supplies exactly one ad, so this is that ad.
        scheduledAdItem.ad = adBreak.ads.firstOrNull()
        scheduledAdItem.adBreak = adBreak
    }

    private fun destroyCurrentAd() {
        currentAdItem?.let {
            it.removeStateListener(adItemStateListener)
            adPlayer.off(it.errorListener)
            it.release()

            clearAdItemData()
            // Marked DESTROYED after release, so a later scheduleAdItem call with this item is
            // ignored as terminal.
            it.state = AdState.DESTROYED

            currentAdItem = null
        }
    }

    private fun postStartAd(
        videoAdPlayer: VideoAdPlayer2,
        scheduledAdItem: ScheduledAdItem,
        adBreak: AdItem3,
    ) {
        // Posted so that the store change, listener registration and load all happen together on
        // the main thread.
        mainHandler.post {
            updateStore()
            attachAdBreak(scheduledAdItem, adBreak)

            videoAdPlayer.on(SourceEvent.Load::class, ::onSourceLoad)
            videoAdPlayer.on(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
            videoAdPlayer.on(PlayerEvent.Error::class.java, scheduledAdItem.errorListener)

            videoAdPlayer.load(scheduledAdItem.mediaFileUrl())
        }
    }

    private fun finishAdBreak(shouldPlayNext: Boolean = true) {
        // Kept locally because destroyCurrentAd clears currentAdItem before the finish event is
        // sent.
        val adItem = currentAdItem ?: return

        adPlayer.off(adItem.errorListener)
        adPlayer.off(::onPlaybackFinished)

        // Applied while the item still holds its ad and break, which destroyCurrentAd clears.
        adItem.applyContentDurationReplacement(
            store,
            timeService,
            playbackService,
            onContentDurationReplaced = {
                eventEmitter.emit(PlayerEvent.Info("Applied ad content duration replacement."))
            },
        )

        destroyCurrentAd()
        eventSender.sendAdFinished(adItem)

        // Unloading the ad player happens after teardown and before any next item is started.
        adPlayer.unload()

        if (shouldPlayNext) {
            playNextQueuedItem()
            if (!isAd && currentAdItem?.state != AdState.LOADED) {
                notifyStore()
            }
        }
    }
}
