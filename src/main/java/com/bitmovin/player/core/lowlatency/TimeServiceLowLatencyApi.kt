/*
 * Adapts a TimeService to the public low-latency API, converting sync configs in both directions
 * with SyncConfigConverter. A null config passes through as null without conversion. An absent
 * latency or target latency from the service reads as -1.0.
 */
package com.bitmovin.player.core.lowlatency

import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.core.live.TimeService

internal class TimeServiceLowLatencyApi(
    private val timeService: TimeService,
) : LowLatencyApi {
    override var catchupConfig: LowLatencySynchronizationConfig?
        get() = timeService.catchupConfig?.let(SyncConfigConverter::toLowLatencyConfig)
        set(value) {
            timeService.catchupConfig = value?.let(SyncConfigConverter::toTargetConfig)
        }
    override var fallbackConfig: LowLatencySynchronizationConfig?
        get() = timeService.fallbackConfig?.let(SyncConfigConverter::toLowLatencyConfig)
        set(value) {
            timeService.fallbackConfig = value?.let(SyncConfigConverter::toTargetConfig)
        }
    override val latency: Double
        get() = timeService.latency ?: -1.0
    override var targetLatency: Double
        get() = timeService.targetLatency ?: -1.0
        set(value) {
            timeService.targetLatency = value
        }
}
