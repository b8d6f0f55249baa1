/*
 * Stores and reads the user's favorite teams through the Team DAO, running each call on the IO
 * dispatcher so the database work leaves the caller's thread.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import datasource.FavoriteTeamsLocalDataSource
import es.zenvivex.laligatvott.localData.entities.Team
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A facade for the favorite teams local data source
 */
class FavoriteTeamsRoomDataSource(db: AppDatabase) :
    FavoriteTeamsLocalDataSource {
    private val favoriteTeamsDao = db.getFavoriteTeamsDao()
    override suspend fun clear() =
        withContext(Dispatchers.IO) { favoriteTeamsDao?.deleteAll() } ?: Unit

    /**
     * A null DAO or a null result yields an empty list, so callers never receive null.
     */
    override suspend fun getFavoriteTeams(): List<Team> =
        withContext(Dispatchers.IO) { favoriteTeamsDao?.getAll() ?: emptyList() }

    override suspend fun saveFavoriteTeams(teams: List<Team>) =
        withContext(Dispatchers.IO) { favoriteTeamsDao?.insertAll(teams) } ?: Unit
}
