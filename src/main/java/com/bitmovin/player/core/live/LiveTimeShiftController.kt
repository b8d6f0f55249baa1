package com.bitmovin.player.core.live

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.time.TimeProvider
import com.bitmovin.player.core.time.toMediaTime
import com.bitmovin.player.core.time.toMillis
import com.bitmovin.player.core.time.toSeconds
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.model.SourceProvider
import com.bitmovin.player.core.source2.PlayerEvents
import com.bitmovin.player.core.source2.PlayerStore
import com.bitmovin.player.core.source2.SourceState
import com.bitmovin.player.core.source2.collectSourceIdsInScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.take

/**
 * Supplies live latency, target latency and max time shift for the active source, from its first
 * ready status and its stored seek offset.
 */
internal class LiveTimeShiftController(
    private val store: PlayerStore,
    private val exoPlayer: ExoPlayerWrapper,
    private val timeProvider: TimeProvider,
    scopeProvider: ScopeProvider,
    private val playerConfig: PlayerConfig,
    private val sourceProvider: SourceProvider,
) : LiveEdgeProvider {

    private val scope = scopeProvider.createMainScope()

    // Seek target computed from the first ready status of the current source
    private var seekTarget: Double? = null

    init {
        scope.launch {
            // Runs once per source id; seekTarget is shared, so it is cleared before the new
            // source's first ready status can set it.
            store.playbackState.collectSourceIdsInScope { sourceId ->
                // Reset the cached seek target for the new source
                seekTarget = null

                val sourceState = store.getState(SourceState::class, sourceId)
                observeTimeShift(sourceState, sourceId)
            }
        }
    }

    private val currentSourceState
        get() = store.getState(SourceState::class, sourceProvider.activeSource.id)

    private val timeShiftState: ReadySourceStatus?
        get() = store
            .getState(SourceState::class, store.playbackState.activeSourceId.value)
            .readySourceStatus.value as? ReadySourceStatus

    /**
     * The seek offset stored for the active source, or null if none is set.
     */
    private fun readSeekOffset(): Double? {
        return currentSourceState.seekOffset.value
    }

    private suspend fun observeTimeShift(sourceState: SourceState, sourceId: String) {
        sourceState.readySourceStatus.asStateFlow()
            .filterIsInstance<ReadySourceStatus>()
            // Only the first ready status is used
            .take(1)
            .collect { sourceStatus ->
                // Convert the status timestamp to media time
                val mediaTime = timeProvider.toMediaTime(sourceStatus.timestamp())
                // For example, media time 100000 with offset 20000 and position 30000 gives a seek
                // target of 50.0 seconds.
                val seekable = sourceStatus.offset() + sourceStatus.position()
                // The seek target is the media time minus the seekable range
                seekTarget = (mediaTime - seekable).toSeconds()

                // A source without a seek offset gets the seek target set as anchor time.
                if (readSeekOffset() == null) {
                    // A seek offset already stored is never overwritten here; the target is
                    // dispatched only when none exists.
                    store.dispatch(PlayerEvents.SeekTargetChanged(sourceId, seekTarget))
                }
            }
    }

    private fun computeLivePosition(sourceStatus: ReadySourceStatus): Long {
        // For example, media time 100000, seek offset 10.0 s and status offset 20000 give a live
        // position of 70000.
        return readSeekOffset()?.let { offset ->
            // Convert the status timestamp to media time
            val mediaTime = timeProvider.toMediaTime(sourceStatus.timestamp())
            // Subtract the seek offset from the media time
            val startTime = mediaTime - offset.toMillis()
            startTime - sourceStatus.offset()
        } ?: sourceStatus.position() // without a seek offset the position is used
    }

    override val maxTimeShift: Double
        get() {
            // Short-circuit if time shift is disabled
            if (!playerConfig.playbackConfig.isTimeShiftEnabled) return 0.0

            val sourceStatus = timeShiftState ?: return 0.0

            // Without both a seek target and a seek offset no difference is applied
            val target = seekTarget
            val seekOffset = readSeekOffset()
            // If either value is missing, only the status position counts.
            val backDifference = if (target != null && seekOffset != null)
                (target - seekOffset)
            else
                0.0

            // Total offset to go back to the beginning of the stream.
            val timeShiftOffset = -(sourceStatus.position().toSeconds() + backDifference)

            val timeShiftWindow = sourceProvider.activeSource.config.minTimeShiftBufferDepth

            // Any offset above the configured minimum buffer depth is reported as 0.0, the same as
            // time shift being disabled.
            return if (timeShiftOffset > timeShiftWindow) 0.0 else timeShiftOffset
        }

    override val liveLatency: Double
        get() {
            val sourceStatus = timeShiftState ?: return 0.0
            // This is the player position minus the computed live position, in seconds; it is 0.0
            // before any ready status.
            return (exoPlayer.currentPosition - computeLivePosition(sourceStatus)).toSeconds()
        }

    override val targetLatency: Double
        get() {
            val sourceStatus = timeShiftState ?: return 0.0
            return computeLivePosition(sourceStatus).toSeconds()
        }

    override fun dispose() {
        // This stops the per-source collection, but the getters still read the store after
        // dispose.
        scope.cancel()
    }
}
