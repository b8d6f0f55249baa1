package app.extensions2

import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto
import java.util.Locale

/**
 * Resolves the best localized string for a device language.
 */
class LocalizedStringDtoResolver {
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
    fun resolve(localizedString: LocalizedStringDto, deviceLanguage: String): String {
        val lang = deviceLanguage.lowercase(Locale.ROOT)

        // Both null and empty fall back. For example, "spa" with an empty Spanish text and English
        // "Goal" gives "Goal".
        var result = when {
            // 1. Prefer device language (Spanish)
            lang.startsWith("spa") -> localizedString.spanishOrEmpty
            // 2. Prefer device language (English)
            lang.startsWith("eng") -> localizedString.englishString
            else -> null
        }

        // 3. Fallback to English if device is other language
        if (result.isNullOrEmpty()) {
            // Used whenever the first pick is null or empty. Otherwise Spanish is used, which may
            // be "" but is never null.
            result = if (!localizedString.englishString.isNullOrEmpty()) {
                localizedString.englishString!!
            } else {
                // 4. Last resort: Spanish (or empty)
                localizedString.spanishOrEmpty
            }
        }

        return result
    }
}
