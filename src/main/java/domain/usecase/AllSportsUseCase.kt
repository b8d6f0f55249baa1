/*
 * Returns the sports repository's full sports list through the UseCase base; the use case takes no
 * input.
 */
package domain.usecase

import api.repository.SportsRepository2
import app.model.Sport2
import es.zenvivex.laligatvott.domain.base.UseCase

/**
 * Use case to fetch all sports
 */
class AllSportsUseCase(
    private val sportsRepository: SportsRepository2,
) : UseCase<Unit, List<Sport2>>() {
    override suspend fun useCaseFunction(input: Unit) = sportsRepository.getSports()
}
