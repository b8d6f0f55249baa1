/*
 * Pairs a default and a low-latency LatencyConfigDto; each is nullable, so either object may be
 * missing.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LatencyDto(
    @Json(name = "defaultLatency") val defaultLatency: LatencyConfigDto?,
    @Json(name = "lowLatency") val lowLatency: LatencyConfigDto?
)
