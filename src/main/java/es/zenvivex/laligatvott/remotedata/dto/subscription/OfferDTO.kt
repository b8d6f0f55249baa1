/*
 * Holds a subscription offer read from JSON by Moshi: detail items, one promotion and footer text.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Absent keys leave fields null, as none has a default.
 */
@JsonClass(generateAdapter = true)
data class OfferDTO(
    @Json(name = "details")
    val details: List<OfferDetailItemDTO>?,
    @Json(name = "promotion")
    val promotion: OfferPromotionItemDTO?,
    @Json(name = "footerText")
    val footerText: String?
) : Serializable
