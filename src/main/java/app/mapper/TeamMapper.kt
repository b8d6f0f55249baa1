/*
 * Converts teams between the Team2 model and the Team entity; both list functions treat a null
 * list as empty.
 */
package app.mapper

import app.model.Team2
import es.zenvivex.laligatvott.localData.entities.Team

fun List<Team2>?.toTeams(): List<Team> {
    return this?.map { team ->
        team.toTeam()
    }?.toList() ?: emptyList()
}

fun List<Team>?.toTeamModels(): List<Team2> {
    return this?.map { team ->
        team.toTeamModel()
    }?.toList() ?: emptyList()
}

fun Team2.toTeam(): Team {
    return Team(
        id = id,
        shortname = shortname,
        logoUrl = logoUrl,
        slug = slug,
        name = name
    )
}

/**
 * Missing text fields become empty strings, while the id is copied unchanged.
 */
fun Team.toTeamModel(): Team2 {
    return Team2(
        id = id,
        shortname = shortname.orEmpty(),
        logoUrl = logoUrl.orEmpty(),
        slug = slug.orEmpty(),
        name = name.orEmpty()
    )
}
