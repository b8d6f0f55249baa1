/*
 * Reads a channel record, with its two ids, name and EventDto list, from backend JSON via Moshi.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Null defaults let absent keys parse as null.
 */
@JsonClass(generateAdapter = true)
data class LinealChannelDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "liveChannelId") val liveChannelId: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "events") val events: List<EventDto>? = null
)
