/*
 * Loads VAST tags for scheduled ad items and turns each response into an ad break. loadScheduledAd
 * launches a coroutine on the main scope and marks the item LOADING with a placeholder AdItem2. It
 * then fetches the tag on the IO dispatcher through loadVast. On success it stores the
 * BitmovinAdBreak as LOADED and emits the load time; on failure it reports the VAST error to the
 * listener, if one is set. The placeholder's id, schedule time and replaced content duration carry
 * over into the finished ad break.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads.AdEventListener
import com.bitmovin.player.core.ads.AdLoader
import com.bitmovin.player.core.ads.AdState
import com.bitmovin.player.core.ads.ScheduledAdItem
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.imageloader.AdItem2
import com.bitmovin.player.core.imageloader.AdResult
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.vastclient.internal.deficiency.VastError
import com.bitmovin.vastclient.internal.VastClient
import com.bitmovin.vastclient.internal.VastResponse
import result.Failure
import result.Result2
import result.Success
import failure.VastFailure
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration

internal class VastAdLoader(
    private val vastClient: VastClient,
    private val vastResponseMapper: VastResponseMapper,
    private val scopeProvider: ScopeProvider,
    private val timeService: TimeService,
    private val eventEmitter: EventEmitter2,
    private val macroProvider: MacroProvider,
): AdLoader {
    /**
     * The scope is created once per loader, so after release cancels it, loads still running stop
     * and later launches start already cancelled.
     */
    private val scope = scopeProvider.createMainScope()
    /**
     * When no listener is set, load failures are not reported anywhere.
     */
    private var listener: AdEventListener? = null
    override fun reset() {
    }

    override fun release() {
        scope.cancel()
    }

    override fun setListener(listener: AdEventListener?) {
        this.listener = listener
    }

    override fun loadScheduledAd(scheduledAdItem: ScheduledAdItem) {
        scope.launch {
            // The mark is taken before the placeholder is built, so the elapsed time covers the
            // request and the mapping of every ad.
            val mark = TimeSource.Monotonic.markNow()
            val adItem = createAdItem(scheduledAdItem)
            // The placeholder must be stored before loadVast runs, because loadVast reads
            // scheduledAdItem.adItem to reuse its id and schedule time.
            scheduledAdItem.state = AdState.LOADING
            scheduledAdItem.adItem = adItem
            scheduledAdItem.adConfig = adItem
            eventEmitter.emitAdItemLoading(adItem)
            // sourceIndex picks one of the break's sources; an index outside them throws inside
            // the coroutine, and the item stays LOADING.
            val currentAdSource = scheduledAdItem.adBreak.sources[scheduledAdItem.sourceIndex]
            when (val result = loadVast(currentAdSource, scheduledAdItem)) {
                is Success -> {
                    scheduledAdItem.adItem = result.value
                    scheduledAdItem.adConfig = result.value
                    scheduledAdItem.state = AdState.LOADED
                    // Elapsed time is truncated to whole milliseconds, so a load of 1.8 seconds
                    // reports 1800.
                    eventEmitter.emitAdBreakLoaded(result.value, mark.elapsedNow().inWholeMilliseconds)
                }
                is Failure -> {
                    result.value.toString()
                    // The item's state is left as LOADING here; only the listener learns of the
                    // failure.
                    listener?.let { notifyError(it, scheduledAdItem, result.value.getError()) }
                }
            }
        }
    }

    private fun createAdItem(scheduledAdItem: ScheduledAdItem): AdItem2 {
        return AdItem2(
            id = UUID.randomUUID().toString(),
            scheduleTime = scheduledAdItem.calculateScheduleTime(timeService.duration),
            adSources = emptyList(),
            replaceContentDuration = scheduledAdItem.adBreak.replaceContentDuration,
        )
    }

    private suspend fun loadVast(
        adSource: AdSource,
        scheduledAdItem: ScheduledAdItem,
    ): Result2<BitmovinAdBreak, VastFailure> {
        // The tag is fetched off the main thread, and the timeout is read as seconds, so a value
        // of 5 becomes a 5-second limit.
        val result = withContext(scopeProvider.dispatchers.io) {
                vastClient.loadVast(adSource.tag, adSource.vastLoadTimeout.toDuration(DurationUnit.SECONDS))
        }
        return when (result) {
            is Success -> {
                val vastResponse = result.value
                // Every ad in the response is mapped up front into the break's ads list, while the
                // iterator below maps entries only when asked.
                val adBreaks = vastResponse.getAds().map { map ->
                    vastResponseMapper.map(map)
                }
                val adIterator = VastAdSourceIterator(vastResponse)
                // Reuse the identity of the placeholder item created while loading, if there is one
                val adItem = scheduledAdItem.adItem as? AdItem2
                val adBreak = if (adItem != null) {
                    BitmovinAdBreak(
                        id = adItem.id,
                        scheduleTime = adItem.scheduleTime,
                        replaceContentDuration = adItem.replaceContentDuration,
                        ads = adBreaks,
                        adBuffet = adIterator,
                    )
                } else {
                    // This branch runs when the stored item is not an AdItem2, so it gets a fresh
                    // id and recomputes the schedule time.
                    BitmovinAdBreak(
                        id = UUID.randomUUID().toString(),
                        scheduleTime = scheduledAdItem.calculateScheduleTime(timeService.duration),
                        replaceContentDuration = scheduledAdItem.adBreak.replaceContentDuration,
                        ads = adBreaks,
                        adBuffet = adIterator,
                    )
                }
                Success(adBreak)
            }
            is Failure -> result
        }
    }

    private inner class VastAdSourceIterator(private val vastResponse: VastResponse) : AdIterator {
        override suspend fun next(): AdResult? {
            // The response is read on the IO dispatcher, and a null entry is passed through as
            // null instead of being mapped.
            return withContext(scopeProvider.dispatchers.io) {
                vastResponse.iterator().next()
            }?.let {
                vastResponseMapper.map(it)
            }
        }
    }

    private fun notifyError(listener: AdEventListener, scheduledAdItem: ScheduledAdItem, error: VastError) {
        // Only the error code and the VAST code are forwarded; the last argument is always null.
        listener.onAdError(
            scheduledAdItem = scheduledAdItem,
            error = error.errorCode,
            vastCode = error.vastCode,
            null,
        )
    }

}
