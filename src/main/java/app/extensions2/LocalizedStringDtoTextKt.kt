package app.extensions2

import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto
import java.util.Locale

/**
 * Extension function to resolve the best localized text for a [LocalizedStringDto].
 * Delegates to [LocalizedStringDtoResolver] with the device language.
 */
fun LocalizedStringDto.getLocalizedDtoText(): String {
    // This is a three-letter code such as "spa" or "eng". The resolver falls back to English and
    // then Spanish when the match is null or empty.
    val deviceLanguage = Locale.getDefault().isO3Language
    val resolver = LocalizedStringDtoResolver()
    return resolver.resolve(this, deviceLanguage!!)
}

/**
 * Helper extension to get Spanish string or empty string.
 */
val LocalizedStringDto.spanishOrEmpty: String
    get() = this.spanishString ?: ""
