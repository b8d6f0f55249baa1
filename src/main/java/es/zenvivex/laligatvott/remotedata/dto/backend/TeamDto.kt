/*
 * Maps a backend team JSON object to a Kotlin value through Moshi.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent keys parse as null, since no field has a default.
 */
@JsonClass(generateAdapter = true)
data class TeamDto(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "shortName") val shortName: String?,
    @Json(name = "logoUrl") val logoUrl: String?,
    @Json(name = "slug") val slug: String?
)
