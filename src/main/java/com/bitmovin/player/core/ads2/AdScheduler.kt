/*
 * Plays scheduled ad breaks one at a time in a coroutine on a main scope, pausing main content
 * before the first break that actually plays and resuming it once the queue is drained.
 * scheduleAdBreak pushes an item onto a deque and starts a consumer job only when none is active.
 * The job pulls items through a flow that loads each break, hands it to a collector that plays its
 * ads, and then destroys the item. Ads that fail fall back to the break's ad buffet.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.adevent.AdEventConsumer
import com.bitmovin.player.core.adplayer.VideoAdPlayer2
import com.bitmovin.player.core.ads.AdPlayer
import com.bitmovin.player.core.ads.ScheduledAdItem
import com.bitmovin.player.core.adsource.AdItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

internal class AdScheduler(
    private val adPlaybackHandler: AdPlayback,
    private val mainContent: MainContent,
    private val adEventSender: AdEventSender,
    private val videoAdPlayer: VideoAdPlayer2,
    private val adEventConsumer: AdEventConsumer,
    private val shouldPlayAdBreak: (BitmovinAdBreak) -> Boolean,
    scopeProvider: ScopeProvider,
) : AdPlayer {

    /**
     * Created once; release cancels it, so coroutines launched here afterwards do not run their
     * body.
     */
    private val scope = scopeProvider.createMainScope()

    /**
     * Items are added and taken at the front, so the newest waiting item plays first: A then B
     * scheduled before the loop takes either gives B before A.
     */
    private val adQueue = ArrayDeque<ScheduledAdItem>()

    private var job: Job? = null

    /**
     * Stays true for the whole consumer job, including loading and the final resume of main
     * content.
     */
    override val isAd: Boolean
        get() = job?.isActive == true

    override fun pause() {
        adPlaybackHandler.pause()
    }

    override fun play() {
        adPlaybackHandler.resume()
    }

    override fun release() {
        adPlaybackHandler.dispose()
        adQueue.clear()

        scope.cancel()
    }

    override fun skip() {
        adPlaybackHandler.skip()
    }

    /**
     * A running job rereads the deque on every loop pass, so items added meanwhile are picked up
     * without a second job.
     */
    override fun scheduleAdBreak(scheduledAdItem: ScheduledAdItem) {
        adQueue.addFirst(scheduledAdItem)

        if (!isAd) {
            job = scope.launch {
                consumeAdItems()
            }
        }
    }

    private suspend fun consumeAdItems() {
        val collector = AdItemCollector()

        // Producer and collector run in the same coroutine, so each break is fully played before
        // its item is destroyed and the next one is loaded.
        adItemFlow().collect(collector)

        // A null lastItem means no break was played, so nothing was paused and only resume runs.
        collector.lastItem?.let {
            mainContent.prepareResume(it)
            videoAdPlayer.reset()
        }

        mainContent.resume()
    }

    // Each queued item is destroyed once its ad break (if any) has been handled downstream
    private fun adItemFlow(): Flow<Pair<ScheduledAdItem, BitmovinAdBreak>> = flow {
        while (true) {
            val scheduledAdItem = adQueue.removeFirstOrNull() ?: break
            loadAdBreak(scheduledAdItem)?.let { emit(scheduledAdItem to it) }
            destroy(scheduledAdItem)
        }
    }

    /**
     * The same buffet is passed for every ad of the break.
     */
    private suspend fun playAds(scheduledAdItem: ScheduledAdItem, adBreak: BitmovinAdBreak) {
        adEventSender.sendAdBreakStarted(adBreak, scheduledAdItem.scheduleInfo())

        adBreak.ads.forEach { adItem ->
            playWithFallback(scheduledAdItem, adItem, adBreak.adBuffet)
        }

        adEventSender.sendAdBreakFinished()
    }

    /**
     * Completed ends quietly, Error reports and stops without fallback, and Failure retries with
     * buffet ads until one no longer fails or the buffet returns null, which reports the last
     * failure.
     */
    private suspend fun playWithFallback(scheduledAdItem: ScheduledAdItem, adItem: AdItem, adIterator: AdIterator) {
        var result = prepareAd(scheduledAdItem, adItem)

        while (true) {
            when (result) {
                is AdResult.Completed -> return
                is AdResult.Error -> {
                    adEventSender.sendAdError(result.error())
                    return
                }
                is AdResult.Failure -> {
                    val fallbackAd = adIterator.next()
                    if (fallbackAd != null) {
                        adEventSender.sendWarning(
                            "Unable to play back ad: Falling back to ad from ad buffet",
                            PlayerWarningCode.AdvertisingGeneral,
                        )
                        fallbackAd.toString()
                        result = prepareAd(scheduledAdItem, fallbackAd)
                    } else {
                        adEventSender.sendAdError(result.error())
                        return
                    }
                }
                else -> return
            }
        }
    }

    /**
     * These steps run in this order whatever result the playback handler returns.
     */
    private suspend fun prepareAd(scheduledAdItem: ScheduledAdItem, adItem: AdItem): AdResult {
        scheduledAdItem.setAdItem(adItem)

        adEventConsumer.onAdStarted(adItem)

        val result = adPlaybackHandler.awaitAdSource(adItem)

        scheduledAdItem.setAd(null)

        adEventConsumer.onAdFinished(adItem)

        return result
    }

    /**
     * Returns null in two cases: an unloaded break, which is reported as a source error, and a
     * break without ads, which is skipped silently.
     */
    private suspend fun loadAdBreak(scheduledAdItem: ScheduledAdItem): BitmovinAdBreak? {
        val adBreak: AdBreak? = getActiveAd(scheduledAdItem)
        if (adBreak == null) {
            val error = SourceEvent.Error(SourceErrorCode.General, "Cannot play ad: Ad break not loaded")
            adEventSender.sendSourceError(error)
            return null
        }

        if (adBreak.ads.isEmpty()) {
            // Skip processing when no ad is loaded
            return null
        }

        return adBreak as BitmovinAdBreak
    }

    private inner class AdItemCollector : FlowCollector<Pair<ScheduledAdItem, BitmovinAdBreak>> {
        var lastItem: ScheduledAdItem? = null

        override suspend fun emit(value: Pair<ScheduledAdItem, BitmovinAdBreak>) {
            handleAdItem(value)
        }

        suspend fun handleAdItem(item: Pair<ScheduledAdItem, BitmovinAdBreak>) {
            val (scheduledAdItem, adBreak) = item

            // Rejected breaks neither pause main content nor become lastItem.
            if (!shouldPlayAdBreak(adBreak)) {
                return
            }

            if (lastItem == null) {
                // pause main content before the first ad break is played
                mainContent.pause()
            }

            playAds(scheduledAdItem, adBreak)
            // Set only after the whole break has played, so it names the last break actually
            // shown.
            lastItem = scheduledAdItem
        }
    }
}
