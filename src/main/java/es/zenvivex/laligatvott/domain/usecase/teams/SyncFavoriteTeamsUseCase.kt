/*
 * Turns the stored favorite club ids back into full team objects by collecting the teams of the
 * seasons for all sports and keeping those whose id is stored. It then saves and returns that
 * list, and with no stored ids it saves an empty list without fetching sports or seasons.
 */
package es.zenvivex.laligatvott.domain.usecase.teams

import api.repository.ClubRepository
import api.repository.SeasonSportsRepository
import api.repository.SportsRepository2
import app.model.Team2
import es.zenvivex.laligatvott.domain.base.UseCase

class SyncFavoriteTeamsUseCase(
    private val teamsRepository: ClubRepository,
    private val sportsRepository: SportsRepository2,
    private val competitionRepository: SeasonSportsRepository
) : UseCase<Unit, List<Team2>>() {

    override suspend fun useCaseFunction(input: Unit): List<Team2> {
        val teamIds = teamsRepository.getClubIds()
        if (teamIds.isEmpty()) {
            teamsRepository.saveTeams(emptyList())
            return emptyList()
        }
        val sports = sportsRepository.getSports()
        val seasons = competitionRepository.getSeasonsForSports(sports)
        val teamList = seasons.flatMap { competition ->
            competition.teams
        }
            .filter { team ->
                teamIds.contains(team.id)
            }
        teamsRepository.saveTeams(teamsBO = teamList)
        return teamList
    }
}
