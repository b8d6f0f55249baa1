package app.extensions2

import app.model.LocalizedString2
import java.util.Locale

/**
 * Extension function to resolve the best localized text for [LocalizedString2] model.
 * Delegates to [LocalizedStringResolver] with the device language.
 */
fun LocalizedString2.getLocalizedText(): String {
    // This is a three-letter code such as "spa" or "eng", which the resolver matches by prefix.
    val deviceLanguage = Locale.getDefault().isO3Language
    val resolver = LocalizedStringResolver()
    return resolver.resolve(this, deviceLanguage!!)
}
