/*
 * Turns store state into quality events. It combines the active video track, the qualities per
 * source and the casting flag, then picks the qualities of the source whose key matches the active
 * track. It diffs that list against the last one and emits each removal, then each addition, then
 * one change event carrying the old and new lists. Collection runs in a main scope that dispose
 * cancels.
 */
package com.bitmovin.player.core.source

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.cast.asBoolean
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.track.matches
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class VideoQualityTracker(
    scopeProvider: ScopeProvider,
    store: SourceStore,
    eventEmitter: EventEmitter,
) : Disposable {
    private val scope = scopeProvider.createMainScope()
    private var videoQualities: List<VideoQuality> = listOf()
    /**
     * True after an update seen while casting; the next update then diffs against an empty list.
     */
    private var ignoreRemovals = false

    init {
        scope.launch {
            combine(
                store.sourceStore.activeVideoTrack.flow,
                store.sourceStore.qualitiesBySource.flow,
                store.playerStore.isCasting.flow.map {
                    it.asBoolean
                },
            ) { videoTrackFormat, qualitiesBySourceId, isCasting ->
                qualitiesBySourceId.entries
                    .firstOrNull { it.key.matches(videoTrackFormat) }
                    ?.value to isCasting
            }.collect { (selectedVideoQualities, isCasting) ->
                val previousVideoQualities = if (ignoreRemovals) listOf() else videoQualities
                // While casting, the list is forced empty, so switching to casting reports every
                // earlier quality as removed.
                videoQualities = if (isCasting) listOf() else (selectedVideoQualities ?: listOf())
                ignoreRemovals = isCasting

                // Equal lists, such as a repeated combination, emit nothing.
                if (previousVideoQualities == videoQualities) return@collect

                // List subtraction drops each element equal to one in the other list, so with [a,
                // b] before and [b, c] now, a is removed and c is added.
                val addedVideoQualities = videoQualities - previousVideoQualities
                val removedVideoQualities = previousVideoQualities - videoQualities

                removedVideoQualities.forEach {
                    eventEmitter.emit(SourceEvent.VideoQualityRemoved(it))
                }
                addedVideoQualities.forEach {
                    eventEmitter.emit(SourceEvent.VideoQualityAdded(it))
                }
                eventEmitter.emit(SourceEvent.VideoQualitiesChanged(previousVideoQualities, videoQualities))
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
