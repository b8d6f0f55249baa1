/*
 * Persists the selected language setting through the language settings DAO; writes and clears run
 * on the IO dispatcher.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import datasource.LanguageSettingsLocalDataSource
import es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This class is a facade for the Room DB Data Source
 */
class LanguageSettingsRoomDataSource(db: AppDatabase) :
    LanguageSettingsLocalDataSource {
    private val settingsDao = db.getLanguageSettingsDao()
    override suspend fun clear() =
        withContext(Dispatchers.IO) { settingsDao?.deleteAll() } ?: Unit

    /**
     * This read is not wrapped in withContext, so it runs in the caller's coroutine context.
     */
    override suspend fun getLanguageSettings(): LanguageSettingsSelected? = settingsDao?.getSelected()

    /**
     * A null selection stores nothing and leaves any saved setting unchanged.
     */
    override suspend fun saveLanguageSettings(selected: LanguageSettingsSelected?) =
        if (selected != null) withContext(Dispatchers.IO) { settingsDao?.insert(selected) } ?: Unit else Unit
}
