/*
 * Sets and reads the selected language (the read may give null), stores a country code, lists
 * languages for an optional country, and turns DSP settings into a nullable string.
 */
package api.repository

import app.model.Country
import app.model.DspSettings
import app.model.UserLanguage
import es.zenvivex.laligatvott.domain.enums.AvailableLanguages

interface LanguageRepository2 {
    suspend fun setSelectedLanguage(languageSelected: UserLanguage)
    suspend fun getSelectedLanguage(): UserLanguage?
    suspend fun setCountryCode(countryCode: String)
    suspend fun getAvailableLanguages(authorization: String, country: AvailableLanguages?): List<Country>
    suspend fun serializeDspSettings(dspSettingsBOList: List<DspSettings>): String?
}
