/*
 * Maps backend competition DTOs to Season2 models, with missing text as empty strings; a null list
 * yields an empty list.
 */
package app.mapper

import app.model.LocalizedString2
import app.model.Season2
import es.zenvivex.laligatvott.remotedata.dto.backend.CompetitionDto

fun List<CompetitionDto>?.toCompetitions(): List<Season2>{
    return this?.map{ it.toCompetition()}?.toList().orEmpty()
}

fun CompetitionDto.toCompetition(): Season2 = Season2(
    id = this.id.orEmpty(),
    sportId = this.sportId.orEmpty(),
    name = app.model.LocalizedString2(this.name?.es.orEmpty(), this.name?.en),
    logoUrl = this.logoUrl.orEmpty(),
    teams = this.teams.toTeamBOList()
)
