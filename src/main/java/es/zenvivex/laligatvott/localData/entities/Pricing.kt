/*
 * Holds an offer's price as a BigDecimal, which avoids binary rounding, while tiers, units,
 * overage price and discounts stay as raw strings.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.math.BigDecimal

/**
 * A missing price key gives -1 but an explicit JSON null gives null, and the other missing keys
 * become empty strings.
 */
@JsonClass(generateAdapter = true)
data class Pricing(
    @Json(name = "currency")
    val currency: String = "",
    @Json(name = "price")
    val price: BigDecimal? = BigDecimal(-1),
    @Json(name = "tiers")
    val tiers: String = "",
    @Json(name = "includedUnits")
    val includedUnits: String = "",
    @Json(name = "overagePrice")
    val overagePrice: String = "",
    @Json(name = "discountPercentage")
    val discountPercentage: String = "",
    @Json(name = "discountAmount")
    val discountAmount: String = "",
) : Serializable
