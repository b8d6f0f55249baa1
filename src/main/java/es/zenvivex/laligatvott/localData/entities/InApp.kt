/*
 * In-app purchase entry decoded by Moshi; with no defaults, sku, type and pesoC must all be
 * present in the JSON.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class InApp(
    @Json(name = "sku")
    val sku: String,
    @Json(name = "type")
    val type: String,
    @Json(name = "pesoC")
    val pesoC: Int
) : Serializable
