/*
 * Copies UserLanguage's language, country and iso3Country positionally into the local
 * LanguageSettingsSelected entity.
 */
package app.mapper

import app.model.UserLanguage
import es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected

fun UserLanguage.toLanguageSettingsSelected(): LanguageSettingsSelected{
    return LanguageSettingsSelected(
        this.language,
        this.country,
        this.iso3Country)
}
