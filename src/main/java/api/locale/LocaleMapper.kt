package api.locale

/** Maps a language code to the locale tag the app sends (e.g. "es" to "es-es"). */
interface LocaleMapper {
    fun toLocaleTag(language: String): String
}
