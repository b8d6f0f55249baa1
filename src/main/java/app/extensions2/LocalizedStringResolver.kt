package app.extensions2

import app.model.LocalizedString2
import java.util.Locale

/**
 * Picks the text of a [LocalizedString2] for a given device language.
 */
class LocalizedStringResolver {
    /**
     * Resolves the best available localized string.
     *
     * Priority:
     * 1. Matching device language (Spanish/English)
     * 2. English as fallback
     * 3. Spanish as final fallback
     * 4. Empty string if none available
     *
     * @param localizedString The multi-language string to resolve
     * @param deviceLanguage Language code from device (e.g., "spa", "eng")
     * @return Resolved string in preferred language
     */
    fun resolve(localizedString: LocalizedString2, deviceLanguage: String): String {
        // Locale.ROOT keeps the lowercasing the same on every device locale.
        val lang = deviceLanguage.lowercase(Locale.ROOT)

        // Only null falls through to the fallbacks. A matching but empty string is returned as is.
        // For example, "eng" with an empty English text gives "", even if a Spanish text exists.
        val resolvedString = when {
            // 1. Prefer device language (Spanish)
            lang.startsWith("spa") -> localizedString.spanishString
            // 2. Prefer device language (English)
            lang.startsWith("eng") -> localizedString.englishString
            else -> null
        } ?: when {
            // 3. Fallback to English if device is other language
            !localizedString.englishString.isNullOrEmpty() -> localizedString.englishString!!
            // 4. Last resort: Spanish (or empty)
            else -> localizedString.spanishString.takeIf { it.isNotEmpty() } ?: ""
        }

        return resolvedString
    }
}
