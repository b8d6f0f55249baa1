/*
 * Serves sports from local storage and favourite sports from the backend. saveSports replaces the
 * whole local store with a given list.
 */
package es.zenvivex.laligatvott.data.repository

import api.repository.SportsRepository2
import app.mapper.toSportBOList
import app.mapper.toSportBOListFromEntities
import app.mapper.toSportEntityList
import app.model.Sport2
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import datasource.ISportsLocalDataSource

class SportsRepository(
    private val sportsLocalDataSource: ISportsLocalDataSource,
    private val backendDataSource: IBackendDataSource
): SportsRepository2 {
    override suspend fun getSports(): List<Sport2> {
        return sportsLocalDataSource.getStoredSports().toSportBOListFromEntities()
    }
    override suspend fun getSavedSports(): List<Sport2> {
        // favorite == true drops both false and null values.
        val savedSports = backendDataSource.getSports().filter { sport ->
            sport.favorite == true
        }
        return savedSports.toSportBOList()
    }
    override suspend fun saveSports(sports: List<Sport2>) {
        // Clearing before inserting turns the save into a full replacement, so sports missing from
        // the new list are removed.
        sportsLocalDataSource.clear()
        sportsLocalDataSource.insertSports(sports.toSportEntityList())
    }
}
