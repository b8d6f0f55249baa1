/*
 * Reduces the device default locale to the app's two languages, Spanish or English.
 */
package app.util3

import es.zenvivex.laligatvott.domain.enums.AvailableLanguages
import logging.ErrorLogger
import java.util.Locale
import java.util.MissingResourceException

/**
 * Decides by country, not language: only a locale whose ISO-3 country is "esp" yields Spanish.
 */
fun getCountryLanguage(): AvailableLanguages {
    Locale.getDefault().apply {
        var country: String
        try {
            country = isO3Country.lowercase()
        } catch (probablyInvalidLocale: MissingResourceException) {
            ErrorLogger.logError(probablyInvalidLocale)
            // Without an ISO-3 code, the uppercase two-letter country is used, which cannot equal
            // "esp", so English results.
            country = this.country
        }

        return when (country) {
            "esp" -> AvailableLanguages.SPANISH
            else -> AvailableLanguages.ENGLISH
        }
    }
}

/**
 * Goes by language rather than country, so Spanish in any country gives "es".
 */
fun getSupportedLanguageCode(): String {
    val languageShort = Locale.getDefault().language.lowercase()
    return when (languageShort) {
        "es" -> "es"
        else -> "en"
    }
}

fun getLanguageName(): String {
    val languageShort = Locale.getDefault().language.lowercase()
    return when (languageShort) {
        "es" -> AvailableLanguages.SPANISH.toString()
        else -> AvailableLanguages.ENGLISH.toString()
    }
}
