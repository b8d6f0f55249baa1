package com.npaw.balancer.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Top-level container for all configuration sections.
 *
 * Properties:
 * - [latencyProbeSettings]: Latency probe configuration; defaults to an empty [LatencyProbeSettings].
 * - [cdnBandwidthEstimationSettings]: CDN bandwidth estimation config; defaults to [CdnBandwidthEstimationSettings].
 * - [bolinaSettings]: Bolina settings; defaults to [BolinaSettings].
 * - [cdnTimeoutSettings]: Connect/read timeouts and decision wait time; defaults to [CdnTimeoutSettings].
 * - [diagnosticConfigSettings]: Optional diagnostic tool configuration.
 */
@JsonClass(generateAdapter = true)
data class CustomData(
    @Json(name = "latencyProbe")
    val latencyProbeSettings: LatencyProbeSettings = LatencyProbeSettings(),

    @Json(name = "cdnBWEstimation")
    val cdnBandwidthEstimationSettings: CdnBandwidthEstimationSettings = CdnBandwidthEstimationSettings(),

    @Json(name = "bolina")
    val bolinaSettings: BolinaSettings = BolinaSettings(),

    @Json(name = "cdnTimeout")
    val cdnTimeoutSettings: CdnTimeoutSettings = CdnTimeoutSettings(),

    @Json(name = "diagnosticTool")
    val diagnosticConfigSettings: DiagnosticConfigSettings? = null
)
