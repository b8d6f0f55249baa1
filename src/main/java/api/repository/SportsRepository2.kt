/*
 * Fetches sports, reads the saved ones and saves a list.
 */
package api.repository

import app.model.Sport2

interface SportsRepository2 {
    suspend fun getSports(): List<Sport2>
    suspend fun getSavedSports(): List<Sport2>
    suspend fun saveSports(sports: List<Sport2>)
}
