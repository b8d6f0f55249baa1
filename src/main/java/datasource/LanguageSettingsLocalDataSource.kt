/*
 * Local store of the selected language settings, kept as one nullable value.
 */
package datasource

import es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected

interface LanguageSettingsLocalDataSource {
    suspend fun clear()
    /**
     * Nullable, so callers must handle having no saved selection.
     */
    suspend fun getLanguageSettings(): LanguageSettingsSelected?
    suspend fun saveLanguageSettings(selected: LanguageSettingsSelected?)
}
