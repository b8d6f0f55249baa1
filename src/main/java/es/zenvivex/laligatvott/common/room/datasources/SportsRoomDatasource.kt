/*
 * Adapts the Room sport DAO from AppDatabase to the SportsDataSource interface. Each call runs on
 * the IO dispatcher, and a missing DAO is treated as an empty table.
 */
package es.zenvivex.laligatvott.common.room.datasources

import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.localData.dataSources.SportsDataSource
import es.zenvivex.laligatvott.localData.entities.Sport
import es.zenvivex.laligatvott.localDataSource.daos.SportDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SportsRoomDatasource(db: AppDatabase) : SportsDataSource {
    /**
     * Read once at construction; when it is null, every method below does nothing and reads return
     * an empty list.
     */
    private val sportsDao: SportDao? = db.sportDao
    override suspend fun nukeTable() {
        withContext(Dispatchers.IO) {
            sportsDao?.nukeTable()
        }
    }

    override suspend fun getFavoriteSports(): List<Sport> = withContext(Dispatchers.IO) {
        sportsDao?.getFavoriteSports() ?: emptyList()
    }

    override suspend fun insertFavoriteSports(sports: List<Sport>) = withContext(Dispatchers.IO) {
        sportsDao?.insertFavoriteSports(sports)
    }
}
