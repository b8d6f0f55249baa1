package favorites

import api.repository.ClubRepository
import app.model.Team2
import es.zenvivex.laligatvott.domain.base.UseCase

/**
 * The teams the user follows, as stored on the device (no backend sync); the Unit input is ignored.
 */
class GetFavoriteTeamsUseCase(private val clubRepository: ClubRepository) : UseCase<Unit, List<Team2>>() {
    override suspend fun useCaseFunction(input: Unit): List<Team2> = clubRepository.getSavedClubs()
}
