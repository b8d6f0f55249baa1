/*
 * Wraps a text that arrives under the JSON keys en and es and turns the two into one value through
 * displayString.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class LocalizedString(
    @Json(name = "en")
    var englishString: String? = null,
    @Json(name = "es")
    var spanishString: String = "",
) : Serializable {
    // Spanish text first, English as fallback, empty when neither is set
    val displayString: String
        get() = when {
            // An empty Spanish value counts as unset, so es "" with en "Goal" gives "Goal".
            spanishString.isNotEmpty() -> spanishString
            !englishString.isNullOrEmpty() -> englishString!!
            else -> ""
        }
}
