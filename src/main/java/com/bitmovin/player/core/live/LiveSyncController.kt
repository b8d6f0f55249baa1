package com.bitmovin.player.core.live

import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.core.buffer.BufferGuard
import com.bitmovin.player.core.model.PlaybackService

/**
 * Controller for live sync operations.
 */
internal class LiveSyncController(private val bufferGuard: BufferGuard) : ContainerAdapter {

    /**
     * Synchronize to target latency.
     * Time-shifts to the live edge when the live latency drifts away from the target latency
     * by more than the configured seek threshold.
     * @param activeSync the configuration used when the live latency is above the target latency,
     * or null in case no time shift should happen then
     * @param activeSyncPassive the configuration used when the live latency is not above the target latency,
     * or null in case no time shift should happen then
     * @param playbackService the interface for calling time-shift
     */
    override fun synchronize(
        liveLatency: Double,
        targetLatency: Double,
        maxTimeShift: Double,
        activeSync: TargetSynchronizationConfig?,
        activeSyncPassive: TargetSynchronizationConfig?,
        playbackService: PlaybackService,
    ) {
        // A missing config on the chosen side yields null, and only true triggers a shift.
        val shouldTimeShift = when {
            liveLatency > targetLatency -> activeSync?.let { shouldSeekAhead(it, liveLatency, targetLatency, maxTimeShift) }
            else -> activeSyncPassive?.let { shouldSeekBack(it, liveLatency, targetLatency) }
        }
        // A time shift of 0.0 jumps to the live edge.
        if (shouldTimeShift == true) playbackService.timeShift(0.0)
    }

    private fun shouldSeekAhead(
        syncConfig: TargetSynchronizationConfig,
        liveLatency: Double,
        targetLatency: Double,
        maxTimeShift: Double,
    ): Boolean {
        // For example, with a target of 3.0 and a threshold of 2.0, a latency below 5.0 never
        // seeks.
        val shouldBeInSync = liveLatency < targetLatency + syncConfig.seekThreshold
        if (shouldBeInSync) return false
        // This compares the live latency against maxTimeShift.
        val lateByMoreThanMaxTimeShift = liveLatency > maxTimeShift
        val shouldCaughtUp = lateByMoreThanMaxTimeShift || bufferGuard.isBuffering(liveLatency - targetLatency)
        return shouldCaughtUp
    }

    /**
     * The comparison is strict: with a target of 5.0 and a threshold of 2.0, the player seeks back
     * only when latency is below 3.0.
     */
    private fun shouldSeekBack(
        syncConfig: TargetSynchronizationConfig,
        liveLatency: Double,
        targetLatency: Double,
    ) = liveLatency + syncConfig.seekThreshold < targetLatency
}
