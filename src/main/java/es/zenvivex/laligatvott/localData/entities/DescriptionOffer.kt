/*
 * Offer description decoded by a generated Moshi adapter from the JSON keys text and type; either
 * key may be absent and then stays an empty string.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DescriptionOffer(@Json(name = "text") val text: String = "", @Json(name = "type") val type: String = "")
