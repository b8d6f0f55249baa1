/*
 * Moshi-generated, Serializable model of a CToken payload with purchased product ids, categories,
 * a country code and isu.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Every field has a default, so missing keys give empty lists or strings instead of a parse
 * failure.
 */
@JsonClass(generateAdapter = true)
data class CToken(
    @Json(name = "prd") val productsPurchased: List<String> = emptyList(),
    @Json(name = "categories") val categories: List<CTokenCategory> = emptyList(),
    @Json(name = "co") val country: String = "",
    @Json(name = "isu") val isu: String = "",
) : Serializable
