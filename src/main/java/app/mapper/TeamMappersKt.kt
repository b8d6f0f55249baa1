/*
 * Converts backend team DTOs to the app Team2 model, replacing each null field with an empty
 * string. The DTO's shortName is stored as shortname, and a null list gives an empty list.
 */
package app.mapper

import app.model.Team2
import es.zenvivex.laligatvott.remotedata.dto.backend.TeamDto

fun List<TeamDto>?.toTeamBOList(): List<Team2> = this
    ?.map { it.toTeamBO() }
    ?.toList()
    .orEmpty()


fun TeamDto.toTeamBO(): Team2 {
    return Team2(
        id = this.id ?: "",
        name = this.name ?: "",
        shortname = this.shortName ?: "",
        logoUrl = this.logoUrl ?: "",
        slug = this.slug ?: "",
    )
}
