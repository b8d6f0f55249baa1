package clubs

import api.repository.ClubRepository
import app.model.Team2
import es.zenvivex.laligatvott.domain.base.UseCase

/**
 * The clubs the backend offers, for the plan wizard's team step; the Unit input is ignored.
 */
class GetClubsUseCase(private val clubRepository: ClubRepository) : UseCase<Unit, List<Team2>>() {
    override suspend fun useCaseFunction(input: Unit): List<Team2> = clubRepository.getClubs()
}
