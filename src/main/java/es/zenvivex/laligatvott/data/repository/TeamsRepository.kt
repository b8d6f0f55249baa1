/*
 * Serves club data by combining a local favourite-teams store, a preferences flag and two remote
 * data sources. Saved clubs are replaced as a whole on each save and mapped back to Team2 on read.
 * Favourite club IDs come from a remote setting, fetched with the authorization header of the
 * locally stored user and parsed as a JSON list of strings. Reading those IDs also resets the
 * update flag that setFavoriteClubs sets.
 */
package es.zenvivex.laligatvott.data.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import datasource.FavoriteTeamsLocalDataSource
import datasource.UserLocalDataSource
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource
import app.mapper.toTeamBO
import app.mapper.toTeamBOList
import app.mapper.toTeamModels
import app.mapper.toTeams
import app.model.Team2
import app.adverts.PrefsStore
import api.repository.ClubRepository
import com.squareup.moshi.Types

class TeamsRepository(
    private val datasource: FavoriteTeamsLocalDataSource,
    private val dspDataSource: IDspDataSource,
    private val userLocalDataSource: UserLocalDataSource,
    private val sharedPreferences: PrefsStore,
    private val backendDataSource: IBackendDataSource,
    private val moshi: Moshi,
    private val clientId: String,
) : ClubRepository {
    override suspend fun saveTeams(teamsBO: List<Team2>) {
        // Clearing first makes the save a full replacement, so any team missing from teamsBO is
        // dropped.
        datasource.clear()
        datasource.saveFavoriteTeams(teamsBO.toTeams())
    }

    override suspend fun getTeam(teamId: String, competitionId: String): Team2 = backendDataSource.getTeam(teamId, competitionId).toTeamBO()

    override suspend fun setFavoriteClubs(value: Boolean) {
        sharedPreferences.setUpdateTeams(value)
    }

    override suspend fun getSavedClubs(): List<Team2> = datasource.getFavoriteTeams().toTeamModels()

    // Any failure while reading the remote setting yields an empty list.
    override suspend fun getClubIds(): List<String> {
        return try {
            // The flag is reset before the fetch, so it stays false even when the request later
            // fails.
            sharedPreferences.setUpdateTeams(false)
            val user: User? = userLocalDataSource.getUser()
            // If no user is stored, user!! throws and the catch returns an empty list. Only the
            // first returned setting is read.
            val dspSetting =
                    dspDataSource.getDSPSettingByRegisteredUser(user!!.getAuthorizationHeader(), clientId, "favouriteTeamIds").firstOrNull()
            // With no setting, the fallback "[]" parses to an empty list.
            getFavoriteTeamIdsAdapter()?.fromJson(dspSetting?.appConfiguration ?: "[]") ?: emptyList()
        } catch (error: Throwable) {
            emptyList()
        }
    }

    fun getFavoriteTeamIdsAdapter(): JsonAdapter<List<String>>? = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java))

    override suspend fun getClubs(): List<Team2> = backendDataSource.getClubs().toTeamBOList()
}
