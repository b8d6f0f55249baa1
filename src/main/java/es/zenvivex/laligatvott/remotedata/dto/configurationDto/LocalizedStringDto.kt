/*
 * Holds one text in Spanish and English, read from the "es" and "en" JSON keys.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A missing key keeps the empty default, while an explicit JSON null stays null.
 */
@JsonClass(generateAdapter = true)
data class LocalizedStringDto(
    @Json(name = "es")
    val spanishString: String? = "",
    @Json(name = "en")
    val englishString: String? = ""
) : Serializable
