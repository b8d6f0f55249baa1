package utils

import java.text.Normalizer

/**
 * Cleans texts before they are sent as analytics values: normalize strips accents, sanitize trims
 * and keeps a value within the 100 characters an analytics parameter holds.
 */
object StringSanitizer {
    private const val MAX_LENGTH = 100

    fun normalize(text: String?): String =
        Normalizer.normalize(text.orEmpty(), Normalizer.Form.NFD).replace("\\p{Mn}+".toRegex(), "")

    fun sanitize(text: String?): String = text.orEmpty().trim().take(MAX_LENGTH)
}
