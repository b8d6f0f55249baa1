/*
 * Maps a channel JSON object onto nullable text fields and a list of sections, using a
 * Moshi-generated adapter.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyChannelDto (

    @Json(name = "description") val description: String? = null,
    @Json(name = "language") val language: String? = null,
    @Json(name = "pageType") val pageType: String? = null,
    @Json(name = "pagination") val pagination: Boolean? = null,
    @Json(name = "path") val path: String? = null,
    @Json(name = "sections") val sections: List<SectionDto> = emptyList(),
    @Json(name = "thumbnail") val thumbnail: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "type") val type: String? = null,
)
