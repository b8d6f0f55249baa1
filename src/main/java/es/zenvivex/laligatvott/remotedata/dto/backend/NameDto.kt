/*
 * Holds one name in up to ten languages, each of which may be null, and checks whether a given
 * string equals any of them.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Locale

@JsonClass(generateAdapter = true)
data class NameDto(
    @Json(name = "es") val es: String?,
    @Json(name = "en") val en: String?,
    @Json(name = "de") val de: String?,
    @Json(name = "fr") val fr: String?,
    @Json(name = "it") val it: String?,
    @Json(name = "pt") val pt: String?,
    @Json(name = "ru") val ru: String?,
    @Json(name = "id") val id: String?,
    @Json(name = "th") val th: String?,
    @Json(name = "tr") val tr: String?
) {
    /**
     * Compares after lowercasing with Locale.ROOT, so the result does not depend on the device
     * locale; for example, has("LIVE") is true when en is "Live". A null translation never
     * matches, because programType cannot be null.
     */
    fun has(programType: String): Boolean {
        val programTypeSearched = programType.lowercase(Locale.ROOT)
        // Checks run from es to tr and stop at the first match; only a boolean is returned, not
        // which language matched.
        return when {
            programTypeSearched == es?.lowercase(Locale.ROOT) -> true
            programTypeSearched == en?.lowercase(Locale.ROOT) -> true
            programTypeSearched == de?.lowercase(Locale.ROOT) -> true
            programTypeSearched == fr?.lowercase(Locale.ROOT) -> true
            programTypeSearched == it?.lowercase(Locale.ROOT) -> true
            programTypeSearched == pt?.lowercase(Locale.ROOT) -> true
            programTypeSearched == ru?.lowercase(Locale.ROOT) -> true
            programTypeSearched == id?.lowercase(Locale.ROOT) -> true
            programTypeSearched == th?.lowercase(Locale.ROOT) -> true
            programTypeSearched == tr?.lowercase(Locale.ROOT) -> true
            else -> false
        }
    }
}
