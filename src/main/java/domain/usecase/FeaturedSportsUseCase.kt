/*
 * Returns the repository's saved sports through the UseCase base, taking no input and calling
 * getSavedSports rather than getSports.
 */
package domain.usecase

import api.repository.SportsRepository2
import app.model.Sport2
import es.zenvivex.laligatvott.domain.base.UseCase

/**
 * Use case to fetch the saved sports
 */
class FeaturedSportsUseCase(
    private val sportsRepository: SportsRepository2,
) : UseCase<Unit, List<Sport2>>() {
    override suspend fun useCaseFunction(input: Unit) = sportsRepository.getSavedSports()
}
