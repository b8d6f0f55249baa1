package team

import api.repository.ClubRepository
import app.model.Team2
import es.zenvivex.laligatvott.domain.base.UseCase

/**
 * One team of one competition: useCaseFor names the pair and the returned use case runs the lookup
 * (its Unit input is ignored). A team the backend doesn't know fails the use case.
 */
class GetTeamByIdUseCase(private val clubRepository: ClubRepository) {
    fun useCaseFor(competitionId: String, teamId: String): UseCase<Unit, Team2> = object : UseCase<Unit, Team2>() {
        override suspend fun useCaseFunction(input: Unit): Team2 =
            clubRepository.getTeam(teamId, competitionId) ?: throw NoSuchElementException("team $teamId of $competitionId")
    }
}
