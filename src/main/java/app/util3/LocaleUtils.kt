/*
 * Reads country and language codes from the default locale on every call, lowercasing the
 * two-letter forms.
 */
package app.util3

import logging.ErrorLogger
import java.util.Locale
import java.util.MissingResourceException

object LocaleUtils {
    fun getCountryCode(): String {
        val countryShort = Locale.getDefault().country
        return countryShort.lowercase()
    }

    fun getLanguageCode(): String {
        val languageShort = Locale.getDefault().language
        return languageShort.lowercase()
    }

    /**
     * Returns the ISO-3 code as given, or after logging, the uppercase two-letter country when
     * none exists.
     */
    fun getIso3CountryCode() = try {
        Locale.getDefault().isO3Country
    } catch (mre: MissingResourceException) {
        ErrorLogger.logError(mre)
        Locale.getDefault().country
    }

    /**
     * Renamed for Java so the property getter does not clash with getLanguageCode.
     */
    @get:JvmName("languageCodeValue")
    val languageCode: String
        get() = getLanguageCode()
}
