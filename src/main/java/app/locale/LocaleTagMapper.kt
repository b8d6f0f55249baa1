/*
 * Maps a language string to a fixed locale tag by its first two letters, ignoring case; unlisted
 * codes give "en-us".
 */
package app.locale

import api.locale.LocaleMapper

class LocaleTagMapper : LocaleMapper {

    override fun toLocaleTag(language: String): String {
        // Input shorter than two characters makes substring throw here.
        return when (language.substring(0, 2).lowercase()) {
            "es" -> "es-es"

            "pt" -> "pt-br"

            "de" -> "de-de"
            "id" -> "id-id"
            "fr" -> "fr-fr"
            "it" -> "it-it"
            "ru" -> "ru-ru"
            else -> "en-us"
        }
    }
}
