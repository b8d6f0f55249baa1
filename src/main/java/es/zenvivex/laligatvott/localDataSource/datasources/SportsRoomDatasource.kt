/*
 * Stores the sports list in the local Room database. Each suspend call moves to the IO dispatcher
 * and forwards to the sport DAO. If that DAO is null, the call does nothing, or returns an empty
 * list for reads.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import datasource.ISportsLocalDataSource
import es.zenvivex.laligatvott.localData.entities.Sport
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SportsRoomDatasource(db: AppDatabase): ISportsLocalDataSource {

    private val sportDao = db.getSportDao()

    override suspend fun clear() {
        // Runs the table wipe off the caller's thread, and the caller suspends until it finishes.
        withContext(Dispatchers.IO) {
            sportDao?.nukeTable()
        }
    }

    override suspend fun getStoredSports(): List<Sport> {
        return withContext(Dispatchers.IO) {
            sportDao?.getFavoriteSports() ?: listOf()
        }
    }

    override suspend fun insertSports(sports: List<Sport>) {
        withContext(Dispatchers.IO) {
            sportDao?.insertFavoriteSports(sports)
        }
    }
}
