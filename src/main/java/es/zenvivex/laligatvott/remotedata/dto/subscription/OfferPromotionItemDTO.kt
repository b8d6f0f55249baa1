/*
 * The promotion shown with an offer, read from JSON as a type string and promotion text.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Both fields are null when their keys are missing from the JSON.
 */
@JsonClass(generateAdapter = true)
data class OfferPromotionItemDTO(
    @Json(name = "type")
    val type: String?,
    @Json(name = "promotionText")
    val promotionText: String?
) : Serializable
