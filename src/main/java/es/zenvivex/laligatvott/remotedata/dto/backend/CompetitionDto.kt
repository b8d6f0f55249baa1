/*
 * Holds a competition read by Moshi: its ids, code, logo, favourite flag, a nested name object and
 * its teams.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing teams key falls back to the empty-list default, but an explicit null fails parsing
 * because the list is non-null.
 */
@JsonClass(generateAdapter = true)
data class CompetitionDto(
    @Json(name = "id") val id: String?,
    @Json(name = "sportId") val sportId: String?,
    @Json(name = "code") val code: String?,
    @Json(name = "logoUrl") val logoUrl: String?,
    @Json(name = "favourite") val favourite: Boolean?,
    @Json(name = "name") val name: NameDto?,
    @Json(name = "teams") val teams: List<TeamDto> = emptyList()
)
