/*
 * Fetches one season by id, or the seasons for given sports.
 */
package api.repository

import app.model.Season2
import app.model.Sport2

interface SeasonSportsRepository {
    suspend fun getSeason(seasonId: String): Season2
    suspend fun getSeasonsForSports(sports: List<Sport2>): List<Season2>
}
