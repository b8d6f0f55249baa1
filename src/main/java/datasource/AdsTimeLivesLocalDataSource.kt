/*
 * Local store of AdsTimeLives records, looked up by id.
 */
package datasource

import es.zenvivex.laligatvott.localData.entities.AdsTimeLives

interface AdsTimeLivesLocalDataSource {
    suspend fun clear()
    /**
     * Nullable: callers must handle an id with no record.
     */
    suspend fun findAdsTimeLive(id: String): AdsTimeLives?
    suspend fun insertAdsTimeLive(adsTimeLives: AdsTimeLives)
}
