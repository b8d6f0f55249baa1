/*
 * Loads seasons for a list of ids concurrently, with one async task per id inside a coroutine
 * scope, and gathers the loaded seasons into one shared list.
 */
package es.zenvivex.laligatvott.domain.usecase.competitions

import api.repository.SeasonSportsRepository
import app.model.Season2
import es.zenvivex.laligatvott.domain.base.UseCase
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class GetCompetitionListByIdListUseCase(private val competitionRepository: SeasonSportsRepository): UseCase<List<String>, List<Season2>>() {

	override suspend fun useCaseFunction(input: List<String>): List<Season2> = coroutineScope {
		val competitionsList = mutableListOf<Season2>()

		val competitionsDeferred = input.map { competitionId ->
			async {
				try {
					val loadedCompetition = competitionRepository.getSeason(competitionId)
					// The lock lets the duplicate check and the add happen as one step while tasks
					// may run in parallel, so the same id appears once.
					synchronized(competitionsList) {
						if (loadedCompetition != null && competitionsList.any { it.id == loadedCompetition.id }.not()) {
							competitionsList.add(loadedCompetition)
						}
					}
				} catch (e: Throwable) {
					// Do nothing
				}
			}
		}
		// Each task swallows its own error, so one failed id never cancels the others.
		competitionsDeferred.awaitAll()
		return@coroutineScope competitionsList
	}
}
