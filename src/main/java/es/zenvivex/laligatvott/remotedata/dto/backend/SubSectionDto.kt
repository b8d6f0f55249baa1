/*
 * Holds one subsection's optional route, title and type, each defaulting to null, so any missing
 * key is simply left unset.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubSectionDto(
    @Json(name = "customRoute") val customRoute: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "type") val type: String? = null,
)
