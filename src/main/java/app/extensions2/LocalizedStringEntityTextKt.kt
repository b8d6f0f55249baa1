package app.extensions2

import es.zenvivex.laligatvott.localData.entities.LocalizedString
import java.util.Locale

/**
 * Extension function to resolve localized text for [LocalizedString] (entity).
 * Spanish if device is Spanish, otherwise English.
 */
fun LocalizedString.getLocalizedEntityText(): String? {
    val deviceLanguage = Locale.getDefault().isO3Language!!
    val lang = deviceLanguage.lowercase(Locale.ROOT)
    // There is no fallback: the result is null when the matching language's string is null.
    return when {
        lang.startsWith("spa") -> this.spanishString
        else -> this.englishString
    }
}
