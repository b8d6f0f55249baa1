/*
 * Keeps the active live source's playback latency near its target and reports time shift, duration
 * and latency. At construction it follows the active source id; for each source it applies that
 * source's live config and watches the live state combined with the ad break state. While the
 * stream is live, not ended and the ad state is Playing, a job runs on every position update to
 * synchronize latency and check the DVR window. While Paused, a job polls every 100 ms instead,
 * re-translating latency until the window check passes. All jobs are children of one main scope
 * that dispose cancels.
 */
package com.bitmovin.player.core.live

import androidx.media3.common.C
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.events.emitIncorrectApiWarning
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.getWindowOrNull
import com.bitmovin.player.core.model.ConfigService
import com.bitmovin.player.core.model.PlaybackService
import com.bitmovin.player.core.model.SourceProvider
import com.bitmovin.player.core.playback.AdBreakState
import com.bitmovin.player.core.source2.PlayerEvents
import com.bitmovin.player.core.source2.PlayerStore
import com.bitmovin.player.core.source2.SourceState
import com.bitmovin.player.core.util.toSeconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class DefaultTimeService(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter2,
    private val configService: ConfigService,
    private val exoPlayer: ExoPlayerWrapper,
    private val liveEdgeProvider: LiveEdgeProvider,
    private val lowLatencySeekService: LiveSyncController,
    private val liveOffsetTranslator: LiveOffsetTranslator,
    private val sourceProvider: SourceProvider
) : TimeService {
    /**
     * Every job launched here, including the per-source and latency jobs, is a child of this
     * scope, so cancelling it stops them all.
     */
    private val scope: CoroutineScope = scopeProvider.createMainScope("DefaultTimeService")

    // cached values
    private var targetLatency: Double? = null
    private var lastTargetLatency = 0.0
    private var lastSeekTime: Long = -1
    override var catchupConfig: TargetSynchronizationConfig? = null
    override var fallbackConfig: TargetSynchronizationConfig? = null
    private var disposed = false
    override lateinit var playbackService: PlaybackService

    private var catchupJob: Job? = null
    private var fallbackJob: Job? = null

    /**
     * Null when there is no active source; otherwise the store's state for that source id.
     */
    private val currentSourceState: SourceState?
        get() = sourceProvider.activeSource?.id?.let { sourceId ->
            store.getState<SourceState>(sourceId)
        }

    /**
     * Example: with default position 100 s, max time shift -30, tolerance 2 and current position
     * 60 s, 62 < 70 gives true; at 75 s, 77 < 70 gives false.
     */
    private val isWithinDvrWindow: Boolean
        get() {
            exoPlayer.currentTimeline.getWindowOrNull(0)?.let { window ->
                val defaultPosition = window.defaultPositionMs.toSeconds()
                val currentPosition = exoPlayer.currentPosition.toSeconds()
                // allow values that are out of DVR seekable range but still not completely over DVR window
                return (currentPosition + configService.dvrTolerance) < defaultPosition + getMaxTimeShift()
            }
            // With no timeline window, the result is always false.
            return false
        }

    init {
        scope.launch {
            var sourceCollectionJob: Job? = null
            // Ids with no matching source are skipped, and in that case the previous source's job
            // keeps running.
            store.playbackState.activeSourceId.flow.collect { sourceId ->
                val source = sourceProvider.getSource(sourceId) ?: return@collect

                // Cancelled before the new config is applied so the old source's collector stops
                // updating the shared jobs.
                sourceCollectionJob?.cancel()
                applySourceLiveConfig(source.liveConfig)
                // Passing the launch scope makes the source job a child of the service scope.
                sourceCollectionJob = startSourceJob(this, sourceId)
            }
        }
    }

    private fun startLatencyJob(scope: CoroutineScope) {
        // Starting only when no catchup job is active keeps repeated Playing states from launching
        // duplicate collectors.
        if (catchupJob?.isActive == true) return

        catchupJob = scope.launch {
            lastSeekTime = -1

            // Each emitted position triggers one synchronize pass and one DVR window check.
            store.playbackState.position.flow.collect {
                adjustLatency()
                handleDvrWindowExceeded()
            }
        }
    }

    private fun startSeekJob(scope: CoroutineScope) {
        if (fallbackJob?.isActive == true) return

        fallbackJob = scope.launch {
            while (isActive) {
                // The current latency, which may be null, is re-applied on each tick.
                liveOffsetTranslator.translateLatency(getLatency())
                if (handleDvrWindowExceeded()) {
                    syncTargetLatency()
                    // This cancels the polling coroutine itself, so the following delay throws and
                    // the loop ends after one resync.
                    cancel()
                }

                delay(100) // 100ms
            }
        }
    }

    /**
     * Both latency jobs are launched in this job's scope, so cancelling the source job also
     * cancels them.
     */
    private fun startSourceJob(scope: CoroutineScope, sourceId: String): Job = scope.launch {
        val sourceState: SourceState = store.getState(sourceId)
        // Only live streams that have not ended yield an ad break state. Otherwise the state is
        // null, which cancels both jobs, and repeated states are ignored.
        sourceState.liveState.flow.combine(store.playbackState.adBreakState.flow) { liveState, adBreakState ->
            if (liveState != null && liveState.isLive() && !liveState.isEnded()) {
                return@combine adBreakState
            }
            return@combine null
        }.distinctUntilChanged().collect { adBreakState ->
            when (adBreakState) {
                // Any other value, including null for non-live or ended streams, stops the catchup
                // job.
                AdBreakState.Playing -> startLatencyJob(this)
                else -> catchupJob?.cancel()
            }

            when (adBreakState) {
                // Playing and null both stop the polling job, so at most one of the two jobs runs
                // for a given state.
                AdBreakState.Paused -> startSeekJob(this)
                else -> fallbackJob?.cancel()
            }
        }
    }

    /**
     * Returns true, after emitting [PlayerEvent.DvrWindowExceeded], when the position lies before
     * the DVR window.
     */
    private fun handleDvrWindowExceeded(): Boolean {
        // The event is emitted on every call while the condition holds, which can be once per
        // position update.
        if (isWithinDvrWindow) {
            eventEmitter.emit(PlayerEvent.DvrWindowExceeded())
        }
        return isWithinDvrWindow
    }

    /**
     * Returns [timeShift] if it is at most -3, otherwise 0.
     */
    private fun clampTimeShift(timeShift: Double): Double {
        // Example: -5 stays -5, while -2 becomes 0, so shifts within 3 s of the live edge count as
        // zero.
        return if (timeShift <= -3.0) timeShift else 0.0
    }

    private suspend fun applySourceLiveConfig(config: SourceLiveConfig) {
        // Each new source starts from its own config values, not from those of the previous
        // source.
        lastTargetLatency = 0.0
        targetLatency = config.targetLatency
        catchupConfig = config.catchupConfig
        fallbackConfig = config.fallbackConfig

        syncTargetLatency()
    }

    private suspend fun syncTargetLatency() {
        liveOffsetTranslator.translateLatency(targetLatency)
    }

    /**
     * If any of the three values is null, this pass does nothing.
     */
    private suspend fun adjustLatency() {
        val latency = getLatency() ?: return
        val minLatency = liveOffsetTranslator.getMinLatency() ?: return
        val maxLatency = liveOffsetTranslator.awaitLatency() ?: return

        lowLatencySeekService.synchronize(
            latency,
            minLatency,
            maxLatency,
            catchupConfig,
            fallbackConfig,
            playbackService,
        )
    }

    override fun dispose() {
        disposed = true
        scope.cancel()
        liveEdgeProvider.dispose()
    }

    override fun getDuration(): Double {
        if (playbackService.isLive) {
            return Double.POSITIVE_INFINITY
        }

        // An unset duration from the player is reported as -1.0.
        val duration = exoPlayer.duration.takeIf { it != C.TIME_UNSET }

        return duration?.toSeconds() ?: -1.0
    }

    override fun getLatency(): Double? {
        return liveOffsetTranslator.getCurrentLiveOffset()
    }

    /**
     * Reads the latency value held in the store, not the translator's applied latency.
     */
    override fun getTargetLatency(): Double? = currentSourceState?.latencyState?.value

    /**
     * Sets the target latency for the active source.
     */
    override fun setTargetLatency(targetLatency: Double?) {
        // Without an active source, only a warning is emitted and nothing is dispatched.
        val source = sourceProvider.activeSource ?: run {
            emitIncorrectApiWarning(
                eventEmitter,
                "Target latency cannot be set when there is no active playback session"
            )

            return
        }

        store.dispatch(
            PlayerEvents.TargetLatencyChanged(
                source.id,
                targetLatency,
            )
        )

        // The new target is always stored, but it is applied to playback right away only when the
        // clamped time shift is zero.
        if (getTimeShift() == 0.0) {
            scope.launch {
                // Awaiting the old value before translating lets the emitted event carry the
                // previous latency.
                val oldValue = liveOffsetTranslator.awaitLatency()
                emitTargetLatency(eventEmitter, oldValue, targetLatency)
                liveOffsetTranslator.translateLatency(targetLatency)
            }
        }
    }

    override fun getMaxTimeShift(): Double {
        return liveEdgeProvider.getMaxTimeShift()
    }

    override fun getMinTimeShift(): Double {
        return liveEdgeProvider.getMinTimeShift()
    }

    /**
     * Gets the time shift from the live edge.
     *
     * @return The clamped time shift, never less than [getMaxTimeShift].
     */
    override fun getTimeShift(): Double {
        val liveLatency = liveEdgeProvider.getLiveLatency()
        // Example: with max time shift -60, a live latency of -10 gives -10, -2 clamps to 0, and
        // -100 is limited to -60.
        return maxOf(clampTimeShift(liveLatency), getMaxTimeShift())
    }
}
