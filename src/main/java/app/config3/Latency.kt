/*
 * Pairs a default and a low-latency LatencyConfig, each built from LatencyConfig's own defaults
 * when omitted.
 */
package app.config3

data class Latency(
    val defaultLatency: LatencyConfig = LatencyConfig(),
    val lowLatency: LatencyConfig = LatencyConfig()
)
