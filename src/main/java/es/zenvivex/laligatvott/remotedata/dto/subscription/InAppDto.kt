/*
 * Describes one in-app purchase entry read from JSON, with each field null when its key is absent.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class InAppDto(
    @Json(name = "sku") val sku: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "pesoC") val pesoC: String? = null
) : Serializable
