package app.mapper

import app.model.UserLanguage
import es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected

/**
 * language2 and country2 default to empty; iso3Country passes through unchanged.
 */
fun LanguageSettingsSelected.toLanguageSettingsBO(): UserLanguage{
    return UserLanguage(
        this.language2.orEmpty(),
        this.country2.orEmpty(),
        this.iso3Country)
}
