/*
 * Computes this source's forward and backward buffered ranges and writes them to the source store.
 * resolve runs on the main dispatcher: it snapshots the active source id and a PlaybackState from
 * the player timeline. It then switches to a dispatcher on the player's playback looper, asks the
 * position translator for the range bounds, and dispatches the ranges into the the store. The
 * first time the source's window spans several periods, it also emits two warnings.
 */
package com.bitmovin.player.core.buffer

import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.TimelineUtil
import com.bitmovin.player.core.source2.PlayerEvents
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.threading.DispatcherFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class SourceBufferLevelProvider(
    private val sourceId: String,
    private val store: SourceStore,
    private val scopeProvider: ScopeProvider,
    private val sourceBufferPositionTranslator: SourceBufferPositionTranslator,
    private val exoplayer: ExoPlayerWrapper,
    private val sourceEventEmitter: EventEmitter3<SourceEvent>,
    dependencyCreator: DispatcherFactory,
) : Resolver {
    /**
     * Translator queries run on the playback looper through this dispatcher, while the rest of
     * resolve stays on the main dispatcher.
     */
    private val playbackDependency: CoroutineDispatcher = dependencyCreator.create(exoplayer.playbackLooper)

    // Multi-period warnings are emitted only once per source
    private var started = false

    override suspend fun resolve() {
        withContext(scopeProvider.dispatchers.main) {
            // The active id is read before the looper switch, so one resolve works from a single
            // consistent snapshot.
            val activeSourceId = store.playbackState.sourceId.value
            val playbackState = buildPlaybackState()

            val bufferLevels = fetchBufferLevels(activeSourceId, playbackState)

            storeLevels(bufferLevels)

            // started is set before emitting, so later resolves that still see several periods
            // emit no more warnings.
            if (playbackState.isMultiPeriod && !started) {
                started = true
                emitForwardWarning()
                emitBackwardWarning()
            }
        }
    }

    private fun buildPlaybackState(): PlaybackState {
        val timeline = exoplayer.currentTimeline
        val window = TimelineUtil.findWindowForSource(timeline, sourceId)
        val period = window?.let {
            timeline.getPeriod(it.firstPeriodIndex, Timeline.Period())
        }
        // With no window found, both period indices are null and isMultiPeriod is false.
        // windowStart and periodPosition then fall back to 0, and isDynamic holds only for live
        // DASH windows.
        return PlaybackState(
            isMultiPeriod = window?.firstPeriodIndex != window?.lastPeriodIndex,
            playerBufferedPosition = exoplayer.bufferedPosition,
            windowStart = window?.windowStartTimeMs?.let {
                // An unknown window start time (C.TIME_UNSET) is treated as 0 instead of being
                // passed on as the sentinel.
                if (it == C.TIME_UNSET) 0L else it
            } ?: 0L,
            periodPosition = period?.positionInWindowMs ?: 0L,
            isDynamic = window?.let { it.manifest is DashManifest && it.isLive } == true,
        )
    }

    private suspend fun fetchBufferLevels(activeSourceId: String, playbackState: PlaybackState): BufferLevels {
        return withContext(playbackDependency) {
            BufferLevels(
                forward = BufferTimeRange(
                    start = sourceBufferPositionTranslator.getForwardStart(activeSourceId, playbackState),
                    end = sourceBufferPositionTranslator.getForwardEnd(activeSourceId, playbackState),
                ),
                backward = BufferTimeRange(
                    start = sourceBufferPositionTranslator.getBackwardStart(activeSourceId, playbackState),
                    end = sourceBufferPositionTranslator.getBackwardEnd(activeSourceId, playbackState),
                ),
            )
        }
    }

    private fun storeLevels(bufferLevels: BufferLevels) {
        // The backward range is dispatched before the forward range, as two separate store
        // actions.
        store.dispatch(PlayerEvents.BackwardBufferLevel(sourceId, bufferLevels.backward))
        store.dispatch(PlayerEvents.ForwardBufferLevel(sourceId, bufferLevels.forward))
    }

    private fun emitBackwardWarning() {
        sourceEventEmitter.emit(
            SourceEvent.Warning(
                code = SourceWarningCode.General,
                message = "Reading backward buffer levels is currently not supported for multi-period streams.",
            ),
        )
    }

    private fun emitForwardWarning() {
        sourceEventEmitter.emit(
            SourceEvent.Warning(
                code = SourceWarningCode.General,
                message = "Separate Audio & Video forward buffer levels currently aren't " +
                    "supported for multi-period streams. Falling back to joint Audio & Video buffer level.",
            ),
        )
    }
}
