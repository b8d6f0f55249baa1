/*
 * Adapts LanguageSettingsDao to LanguageSettingsDataSource. The DAO is fetched once from the
 * shared database, and the delete and insert calls run on Dispatchers.IO. Every call does nothing,
 * or returns null, when the DAO reference is null.
 */
package es.zenvivex.laligatvott.common.room.datasources

import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.localData.dataSources.LanguageSettingsDataSource
import es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected
import es.zenvivex.laligatvott.localDataSource.daos.LanguageSettingsDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LanguageSettingsRoomDataSource(db: AppDatabase): LanguageSettingsDataSource {
    val dao: LanguageSettingsDao? = db.languageSettingsDao()

    override suspend fun nukeTable() {
        withContext(Dispatchers.IO){
            dao?.nukeTable()
        }
    }

    override suspend fun insertSettings(settings: LanguageSettingsSelected) {
        withContext(Dispatchers.IO) {
            dao?.insertSettings(settings)
        }
    }

    /**
     * Unlike the other two methods, this query runs on whatever dispatcher the calling coroutine
     * uses. It returns null when the DAO reference is null, and otherwise returns whatever the DAO
     * returns.
     */
    override suspend fun getSettings(): LanguageSettingsSelected? {
        return dao?.getSettings()
    }


}
