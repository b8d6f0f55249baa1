/*
 * Reads competitions as Season2 from the backend, either one by id or the favourite ones for a
 * list of sports. The per-sport requests run concurrently inside one coroutineScope.
 */
package es.zenvivex.laligatvott.data.repository

import api.repository.SeasonSportsRepository
import app.mapper.toCompetition
import app.mapper.toCompetitions
import app.model.Season2
import app.model.Sport2
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import logging.ErrorLogger

class CompetitionRepository(
    private val backendDataSource: IBackendDataSource
) : SeasonSportsRepository {

    override suspend fun getSeason(seasonId: String) =
        backendDataSource.getCompetition(seasonId).toCompetition()

    // Loads the favourite competitions of every sport in parallel; failures are logged and skipped
    override suspend fun getSeasonsForSports(sports: List<Sport2>): List<Season2> =
        coroutineScope {
            // Shared by all async blocks, so writes are synchronized. Entries appear in completion
            // order, not in the order of sports.
            val competitions = mutableListOf<Season2>()
            sports.map { sport ->
                val deferred = async {
                    // A failing sport is logged and adds nothing, so the other sports still return
                    // their results.
                    try {
                        // Only competitions whose favourite is exactly true are kept; null counts
                        // as not favourite.
                        val backendCompetitions = backendDataSource.getCompetitions(sport.id)
                        backendCompetitions
                            .filter { it.favourite == true }
                            .also { synchronized(competitions) { competitions.addAll(it.toCompetitions()) } }
                    } catch (e: Throwable) {
                        ErrorLogger.logInstance.d(e)
                    }
                }
                deferred
            }.awaitAll()
            // Returned only after every request has finished; an empty sports list gives an empty
            // result.
            competitions
        }
}
