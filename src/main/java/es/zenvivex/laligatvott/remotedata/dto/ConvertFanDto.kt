/*
 * JSON body with a single ConvertedToFan flag that defaults to true when left unset.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConvertFanDto(
    @Json(name = "ConvertedToFan")
    val fanConverted: Boolean = true
)
