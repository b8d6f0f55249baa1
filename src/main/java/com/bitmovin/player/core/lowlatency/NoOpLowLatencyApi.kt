/*
 * Stands in for the low-latency API when it is unavailable. Reads return fixed values, and each
 * setter discards its value and reports the named method as unsupported through the event emitter.
 */
package com.bitmovin.player.core.lowlatency

import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.errors.PlaylistErrors

internal class NoOpLowLatencyApi(
    private val eventEmitter: EventEmitter2,
) : LowLatencyApi {
    /**
     * Reads as negative infinity, while targetLatency reads -1.0.
     */
    override val latency: Double = Double.NEGATIVE_INFINITY
    override var catchupConfig: LowLatencySynchronizationConfig?
        get() = null
        set(_) = PlaylistErrors.reportUnsupported(
            eventEmitter = eventEmitter,
            methodName = "setCatchupConfig",
        )
    override var fallbackConfig: LowLatencySynchronizationConfig?
        get() = null
        set(_) = PlaylistErrors.reportUnsupported(
            eventEmitter = eventEmitter,
            methodName = "setFallbackConfig",
        )
    override var targetLatency: Double
        get() = -1.0
        set(_) = PlaylistErrors.reportUnsupported(
            eventEmitter = eventEmitter,
            methodName = "setTargetLatency",
        )
}
