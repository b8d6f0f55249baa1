/*
 * Holds warning and closing times as unparsed strings; a missing or null key yields null, since
 * every property is nullable.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KeepPlayingDto(
    @Json(name = "warningTimeUTC") val warningTimeUTC: String?,
    @Json(name = "warningDurationMinutes") val warningDurationMinutes: Int?,
    @Json(name = "closingTimeUTC") val closingTimeUTC: String?,
)
