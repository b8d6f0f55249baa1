package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * teams is the only non-null property and defaults to an empty list; all other fields may be null.
 */
@d_2(generateAdapter = true)
data class CompetitionDto(
    @c_2(name = "id") val id: String?,
    @c_2(name = "sportId") val sportId: String?,
    @c_2(name = "code") val code: String?,
    @c_2(name = "logoUrl") val logoUrl: String?,
    @c_2(name = "favourite") val favourite: Boolean?,
    @c_2(name = "name") val name: NameDto?,
    @c_2(name = "teams") val teams: List<TeamDto> = emptyList()
)
