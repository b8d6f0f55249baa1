/*
 * Saves and reads clubs as Team2 lists, lists their ids, sets a favourite flag and finds one team,
 * which may be null.
 */
package api.repository

import app.model.Team2

interface ClubRepository {
    suspend fun saveTeams(teamsBO: List<Team2>)
    suspend fun getClubs(): List<Team2>
    suspend fun getClubIds(): List<String>
    suspend fun getSavedClubs(): List<Team2>
    suspend fun setFavoriteClubs(value: Boolean)
    suspend fun getTeam(teamId: String, competitionId: String): Team2?
}
