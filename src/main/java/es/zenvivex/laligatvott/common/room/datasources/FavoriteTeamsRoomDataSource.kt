/*
 * Adapts TeamDao to FavoriteTeamsDataSource. The DAO is fetched once from the database when the
 * object is built. Every operation is switched to Dispatchers.IO, so callers on the main thread do
 * not block on disk access.
 */
package es.zenvivex.laligatvott.common.room.datasources

import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.localData.dataSources.FavoriteTeamsDataSource
import es.zenvivex.laligatvott.localData.entities.Team
import es.zenvivex.laligatvott.localDataSource.daos.TeamDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavoriteTeamsRoomDataSource(db: AppDatabase): FavoriteTeamsDataSource {
    val dao: TeamDao? = db.teamDao()

    override suspend fun nukeTable() {
        withContext(Dispatchers.IO){
            dao?.nukeTable()
        }
    }

    override suspend fun getFavoriteTeams(): List<Team> {
        return withContext(Dispatchers.IO) {
            // A null DAO yields an empty list instead of null, so callers never need a null check
            // on the result.
            dao?.getFavoriteTeams() ?: listOf()
        }
    }

    override suspend fun insertFavoriteTeams(teams: List<Team>) {
        withContext(Dispatchers.IO) {
            dao?.insertFavoriteTeams(teams)
        }
    }
}
