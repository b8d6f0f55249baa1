/*
 * Supported locale tags; toString lowercases the tag, so SPANISH prints as "es-es".
 */
package es.zenvivex.laligatvott.domain.enums

enum class AvailableLanguages(private val language: String) {
    ENGLISH("en-US"),
    SPANISH("es-ES"),
    INDONESIAN("id-ID"),
    THAI("th-TH"),
    TURKISH("tr-TR");

    override fun toString(): String {
        return language.lowercase()
    }
}
