/*
 * Runs each ads-time-lives read and write on the IO dispatcher, suspending the caller until the
 * DAO returns. The DAO is taken from the database once, at construction, and shared by all three
 * calls.
 */
package roomdatasource

import datasource.AdsTimeLivesLocalDataSource
import es.zenvivex.laligatvott.localData.entities.AdsTimeLives
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A facade for the times at which ads were last shown
 */
class AdsTimeLivesRoomDataSource(db: AppDatabase) : AdsTimeLivesLocalDataSource {
    private val adsTimeLivesDao = db.getAdsTimeLivesDao()

    override suspend fun clear() = withContext(Dispatchers.IO) { adsTimeLivesDao.deleteAll() }

    /**
     * Nullable as the DAO's lookup is; a caller must handle an id with no stored entry.
     */
    override suspend fun findAdsTimeLive(id: String): AdsTimeLives? =
        withContext(Dispatchers.IO) { adsTimeLivesDao.findById(id) }

    /**
     * The DAO's insert result is passed through unchanged.
     */
    override suspend fun insertAdsTimeLive(adsTimeLives: AdsTimeLives) =
        withContext(Dispatchers.IO) { adsTimeLivesDao.insert(adsTimeLives) }
}
