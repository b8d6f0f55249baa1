/*
 * Holds one set of latency and playback-speed settings; all five are nullable, so a partial JSON
 * object still parses, with absent values as null.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LatencyConfigDto(
    @Json(name = "targetOffset") val targetOffset: Int?,
    @Json(name = "offsetAllowed") val offsetAllowed: Int?,
    @Json(name = "minPlaybackSpeed") val minPlaybackSpeed: Float?,
    @Json(name = "maxPlaybackSpeed") val maxPlaybackSpeed: Float?,
    @Json(name = "targetBufferBytes") val targetBufferBytes: Int?
)
