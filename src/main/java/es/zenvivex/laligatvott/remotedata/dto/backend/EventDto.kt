package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One programme of a linear channel.
 */
@JsonClass(generateAdapter = true)
data class EventDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "liveDuration") val liveDuration: DurationDto? = null
)
