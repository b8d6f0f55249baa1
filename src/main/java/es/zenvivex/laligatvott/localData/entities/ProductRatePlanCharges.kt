/*
 * Holds one charge of a product rate plan as decoded from JSON by Moshi. It is Serializable, so
 * instances can be written with Java serialization together with their nested Pricing.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.localData.enums.ProductRatePlanChargesType
import java.io.Serializable

/**
 * Every property has a default, so the generated adapter fills in keys absent from the JSON: type
 * falls back to Other, upToPeriodsType to "unknown", pricing to a new Pricing, and the rest to
 * empty strings.
 */
@JsonClass(generateAdapter = true)
data class ProductRatePlanCharges(
    @Json(name = "id") val id: String = "",
    @Json(name = "name") val name: String = "",
    @Json(name = "type") val type: ProductRatePlanChargesType = ProductRatePlanChargesType.Other,
    @Json(name = "model") val model: String = "",
    @Json(name = "billingPeriod") val billingPeriod: String = "",
    @Json(name = "pricing") val pricing: Pricing = Pricing(),
    @Json(name = "upToPeriods") val upToPeriods: String = "",
    @Json(name = "upToPeriodsType") val upToPeriodsType: String = "unknown"
) : Serializable
