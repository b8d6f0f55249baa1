/*
 * One line of an offer's details, read from JSON as a type string and its text.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Serializable so an OfferDTO holding a list of these can be Java-serialized.
 */
@JsonClass(generateAdapter = true)
data class OfferDetailItemDTO(
    @Json(name = "type")
    val type: String?,
    @Json(name = "text")
    val text: String?
) : Serializable
