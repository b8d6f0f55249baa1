/*
 * Applies a start position once, the first time playback reaches Play or Playing while the active
 * source is ready, and separately watches each source until the start position holder reports
 * itself applicable. If the source has a live target latency, it seeks to time shift 0 only when
 * the measured latency is 5 or more seconds off that target. Otherwise, and only from an Idle
 * playhead, it turns the source's start offset into a time-shift value clamped between the maximum
 * time shift and 0. Both watchers run in one main scope created at construction, and dispose
 * cancels that scope.
 */
package com.bitmovin.player.core.model

import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.TimelineReferencePoint
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.live.LiveEdgeProvider
import com.bitmovin.player.core.live.ReadySourceStatus
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.playback.PlaybackPhase
import com.bitmovin.player.core.playback.PlayheadMode
import com.bitmovin.player.core.source2.PlayerStore
import com.bitmovin.player.core.source2.SourceState
import com.bitmovin.player.core.source2.collectSourceIdsInScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.math.abs

internal class LocalStartOffsetService(
    private val store: PlayerStore,
    private val sourceProvider: SourceProvider,
    scopeProvider: ScopeProvider,
    private val timeShiftService: TimeShiftService,
    private val liveEdgeProvider: LiveEdgeProvider,
    private val timeService: TimeService,
    private val startPositionHolder: StartPositionHolder,
) : Disposable {

    /**
     * Set after the first successful application and never reset, so later Play or Playing phases
     * on this instance are ignored.
     */
    private var startOffsetApplied = false

    private val scope = scopeProvider.createMainScope("LocalStartOffsetService")

    init {
        // Subscription for start offset once the playback starts
        scope.launch { observeSourceChanges() }

        scope.launch {
            // awaitSourceReady is passed to collectSourceIdsInScope as the handler for each source
            // id.
            store.playbackState.collectSourceIdsInScope(::awaitSourceReady)
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private suspend fun observeSourceChanges() {
        store.playbackState
            .playback
            .stateFlow()
            .filter { phase -> phase == PlaybackPhase.Play || phase == PlaybackPhase.Playing }
            .filter { !startOffsetApplied }
            .collect {
                // The status is read when each phase emission arrives. A null status drops the
                // event, while a non-ready status or an unknown source leaves the flag unset, so a
                // later phase emission can try again.
                val sourceId = store.playbackState.activeSourceId.value
                val status = store.getStateOf<SourceState>(sourceId).status.value ?: return@collect
                val source = sourceProvider.getSourceById(sourceId)

                if (status is ReadySourceStatus && source != null) {
                    applyLiveStartOffset(source, status)
                    startOffsetApplied = true
                }
            }
    }

    private suspend fun awaitSourceReady(sourceId: SourceId) {
        val source = sourceProvider.getSourceById(sourceId) ?: return

        // Emits only when readiness flips between ready and not ready, not on every status update.
        val readySourceFlow = store.getStateOf<SourceState>(sourceId).status.stateFlow().map {
            it is ReadySourceStatus
        }.distinctUntilChanged()

        // isApplicable is re-evaluated whenever the phase, the ad break or the readiness changes,
        // and also on every ticker emission, so it is re-checked each second even when nothing
        // else changes. Values that pass the filter are discarded.
        combine(
            store.playbackState.playback.stateFlow(),
            store.playbackState.activeAdBreak.stateFlow(),
            readySourceFlow,
            PeriodicTicker.ticks,
        ) { phase, adBreakState, readySourceStatus, _ ->
            val playheadMode = store.playbackState.playheadMode.value

            startPositionHolder.isApplicable(
                source = source,
                playback = phase,
                playheadMode = playheadMode,
                adBreakState = adBreakState,
                readySourceStatus = readySourceStatus,
            )
        }.filter { it }.collect {}
    }

    private fun applyLiveStartOffset(source: InternalSource, ready: ReadySourceStatus) {
        val liveTargetLatency = source.liveConfig.targetLatency

        if (liveTargetLatency != null) {
            seekIfLatencyChanged(liveTargetLatency)
        } else {
            // Without a target latency, the offset is applied only while the playhead mode is
            // still Idle.
            if (store.playbackState.playheadMode.value != PlayheadMode.Idle) return

            val sourceOptions = source.config.options
            if (sourceOptions.startOffset != null) {
                applyOptionsStartOffset(sourceOptions, ready)
            }
        }
    }

    private fun applyOptionsStartOffset(options: SourceOptions, ready: ReadySourceStatus) {
        val startOffset = options.startOffset ?: return
        // A missing reference point is treated as End.
        val timelineReference = options.startOffsetTimelineReference ?: TimelineReferencePoint.End

        if (timelineReference == TimelineReferencePoint.Start && ready.startPosition == ready.endPosition) {
            // a start-relative offset is skipped when start and end positions coincide
            return
        }

        seekWithinTimeShift(startOffset, timelineReference)
    }

    private fun seekWithinTimeShift(offset: Seconds, timelineReference: TimelineReferencePoint) {
        val maxtTimeShift = liveEdgeProvider.getMaxTimeShift()

        val startOffset = when (timelineReference) {
            // A start-relative offset counts forward from the maximum time shift. For example,
            // with a maximum of -60 and an offset of 10, the result is -50.
            TimelineReferencePoint.Start -> offset + maxtTimeShift
            TimelineReferencePoint.End -> offset
        }

        // coerceIn throws if maxtTimeShift is above 0, so it must be zero or negative. With a
        // maximum of -60, an End offset of -90 becomes -60 and an End offset of 5 becomes 0.
        val targetMediaLocalTime = startOffset.coerceIn(maxtTimeShift, 0.0)

        timeShiftService.seekTo(targetMediaLocalTime, false)
    }

    private fun seekIfLatencyChanged(targetLatency: Seconds) {
        val latency = timeService.getLatency() ?: return
        // With a latency of 12 and a target of 5, the difference is 7, so it seeks to 0.0, the
        // upper end of the range clamped in seekWithinTimeShift. With a latency of 7, the
        // difference is 2 and no seek happens.
        if (abs(latency - targetLatency) < 5) return

        timeShiftService.seekTo(0.0, false)
    }
}
