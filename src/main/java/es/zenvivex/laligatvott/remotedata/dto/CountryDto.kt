/*
 * Describes one country as Moshi reads it from JSON: its language, country code, description and a
 * list of aliases, all of them nullable.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryDto(
    @Json(name = "Language")
    val language: String?,
    @Json(name = "CountryCode")
    val countryCode: String?,
    @Json(name = "Description")
    val description: String?,
    @Json(name = "Alias")
    val alias: List<String>?
)
