/*
 * Fetches the sports list first, then passes the whole list to the season repository, which
 * returns the seasons for those sports as this use case's result.
 */
package es.zenvivex.laligatvott.domain.usecase.competitions

import api.repository.SeasonSportsRepository
import api.repository.SportsRepository2
import app.model.Season2
import es.zenvivex.laligatvott.domain.base.UseCase

class GetCompetitionsUseCase(private val sportsRepository: SportsRepository2, private val competitionRepository: SeasonSportsRepository) : UseCase<Unit, List<Season2>>() {

	override suspend fun useCaseFunction(input: Unit): List<Season2> {
		val sportList = sportsRepository.getSports()
		return competitionRepository.getSeasonsForSports(sportList)
	}

}
