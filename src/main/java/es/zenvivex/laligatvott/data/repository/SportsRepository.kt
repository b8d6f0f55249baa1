package es.zenvivex.laligatvott.data.repository

import api.repository.SportsRepository2
import mapper.toSportBOList
import mapper.toSportBOListFromEntities
import mapper.toSportEntityList
import model.SportBO
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import local.ISportsLocalDataSource

class SportsRepository(
    private val sportsLocalDataSource: ISportsLocalDataSource,
    private val backendDataSource: IBackendDataSource
): SportsRepository2 {
    override suspend fun getSports(): List<SportBO> {
        return sportsLocalDataSource.getStoredSports().toSportBOListFromEntities()
    }
    override suspend fun getSavedSports(): List<SportBO> {
        // Reads from the backend, not the local store; a null favorite counts as not saved.
        val savedSports = backendDataSource.getSports().filter { sport ->
            sport.favorite == true
        }
        return savedSports.toSportBOList()
    }
    override suspend fun saveSports(sports: List<SportBO>) {
        // Deleting first makes this a full replacement; an empty list leaves the store empty.
        sportsLocalDataSource.clear()
        sportsLocalDataSource.insertSports(sports.toSportEntityList())
    }
}
