/*
 * Estimates the current video frame rate from decoded-frame callbacks. Each callback records a
 * timestamp in a list trimmed to the last second, and reading currentVideoFrameRate derives a rate
 * from the timestamps in that window. The lock serializes the callback's writes with the reads,
 * and dispose detaches the callback.
 */
package com.bitmovin.player.core.source

import com.bitmovin.player.core.exoplayer.RendererReportProcessor
import com.bitmovin.player.core.time.TimeProvider
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

private const val INTERVAL_IN_MS = 1_000L

internal class FrameRateMonitor(
    private val rendererReportProcessor: RendererReportProcessor,
    private val timeProvider: TimeProvider,
) : TelemetryUser {
    private val lock = ReentrantLock()
    private val frameTimestamps = ArrayList<Long>()

    init {
        rendererReportProcessor.onDecodedVideoFrameCallback = ::onFrameRendered
    }

    private fun onFrameRendered() {
        lock.withLock {
            val currentTime = timeProvider.currentTime
            // Pruning before each add keeps only entries within one interval of now, so the list
            // stays bounded by about a second of frames.
            frameTimestamps.removeAllWhere { it < currentTime - INTERVAL_IN_MS }
            frameTimestamps.add(currentTime)
        }
    }

    private fun computeFrameRate(): Float {
        val windowStart = timeProvider.currentTime - INTERVAL_IN_MS

        val lastFrames = lock.withLock {
            frameTimestamps.takeLastWhile { it >= windowStart }
        }

        // With zero or one timestamp there is no spacing to average, so the count itself, 0 or 1,
        // is returned.
        if (lastFrames.size < 2) {
            // If there is only 1 entry this actually represents a refresh rate
            return lastFrames.size.toFloat()
        }
        // The window's average interval is inverted and scaled by 1000, so an average of 40 gives
        // 25.
        return 1 / lastFrames.averageInterval() * INTERVAL_IN_MS
    }

    override fun dispose() {
        rendererReportProcessor.onDecodedVideoFrameCallback = null
    }

    override val currentVideoFrameRate: Float
        get() = computeFrameRate()
}
