/*
 * Local store of the user's favorite teams, saved and read as one list.
 */
package datasource

import es.zenvivex.laligatvott.localData.entities.Team

interface FavoriteTeamsLocalDataSource {
    suspend fun clear()
    suspend fun getFavoriteTeams(): List<Team>
    suspend fun saveFavoriteTeams(teams: List<Team>)
}
