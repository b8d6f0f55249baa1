package es.zenvivex.laligatvott.data.repository

import es.zenvivex.laligatvott.domain.enums.AvailableLanguages
import es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource
import datasource.LanguageSettingsLocalDataSource
import app.mapper.toCountryBos
import app.mapper.toLanguageSettingsBO
import app.mapper.toLanguageSettingsSelected
import app.model.Country
import app.model.DspSettings
import app.model.UserLanguage
import api.repository.LanguageRepository2
import java.util.Locale

class LanguageRepository(
    private val languageSettingsLocalDataSource: LanguageSettingsLocalDataSource,
    private val dspDataSource: IDspDataSource
) : LanguageRepository2 {

    override suspend fun getAvailableLanguages(authorization: String, country: AvailableLanguages?): List<Country> =
        dspDataSource.getCountriesFromDSP(authorization, country.toString()).toCountryBos()

    // Returns the ISO country code matching the first DSP setting, if any
    override suspend fun serializeDspSettings(dspSettingsBOList: List<DspSettings>): String? {
        // Only the first setting is read, and an empty list gives null. The match ignores case and
        // returns the uppercase ISO code, so an appConfiguration of "es" gives "ES".
        val appConfiguration = dspSettingsBOList.firstOrNull()?.appConfiguration ?: return null
        return Locale.getISOCountries().firstNotNullOfOrNull {
            it.takeIf { Locale("", it).country.equals(appConfiguration, ignoreCase = true) }
        }
    }

    override suspend fun setSelectedLanguage(languageSelected: UserLanguage) {
        languageSettingsLocalDataSource.saveLanguageSettings(languageSelected.toLanguageSettingsSelected())
    }

    override suspend fun getSelectedLanguage(): UserLanguage? =
        languageSettingsLocalDataSource.getLanguageSettings()?.toLanguageSettingsBO()

    override suspend fun setCountryCode(countryCode: String) {
        // The stored language is kept (empty when none was selected). For "es", the country is
        // "ES" and isO3Country is "ESP". isO3Country throws for codes with no three-letter form.
        val langData = Locale("", countryCode)
        val language = languageSettingsLocalDataSource.getLanguageSettings()?.language ?: langData.language
        languageSettingsLocalDataSource.saveLanguageSettings(LanguageSettingsSelected(language, langData.country, langData.isO3Country))
    }
}
