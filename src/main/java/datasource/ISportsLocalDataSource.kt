/*
 * Local store of the sports list: read, insert or clear.
 */
package datasource

import es.zenvivex.laligatvott.localData.entities.Sport

interface ISportsLocalDataSource {
    suspend fun clear()
    suspend fun getStoredSports(): List<Sport>
    suspend fun insertSports(sports: List<Sport>)
}
