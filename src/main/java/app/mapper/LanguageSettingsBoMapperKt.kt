package app.mapper

import app.model.UserLanguage
import es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected

/**
 * language and country default to empty; iso3Country passes through unchanged.
 */
fun LanguageSettingsSelected.toLanguageSettingsBO(): UserLanguage{
    return UserLanguage(
        this.language.orEmpty(),
        this.country.orEmpty(),
        this.iso3Country)
}
