/*
 * Serializable Moshi model for one CToken category; all three fields are non-null without
 * defaults, so each key is required.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CTokenCategory(
    @Json(name = "id") val id: String,
    @Json(name = "productId") val productId: String,
    @Json(name = "type") val type: String,
) : Serializable
