package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * Every field is nullable, and a null alias list is distinct from an empty one.
 */
@d_2(generateAdapter = true)
data class CountryDto(
    @c_2(name = "Language")
    val language: String?,
    @c_2(name = "CountryCode")
    val countryCode: String?,
    @c_2(name = "Description")
    val description: String?,
    @c_2(name = "Alias")
    val alias: List<String>?
)
