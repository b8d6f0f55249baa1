/*
 * Carries the three display labels of a rate plan. Each defaults to an empty string, so the Moshi
 * adapter accepts JSON with any of them absent.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ProductRatePlansDescription(
    @Json(name = "mainLabel") val mainLabel: String = "",
    @Json(name = "strikeLabel") val strikeLabel: String = "",
    @Json(name = "bottomLabel") val bottomLabel: String = ""
) : Serializable
