/*
 * Describes a price read from JSON: currency, a BigDecimal amount, and tiers, included units,
 * overage price and discounts kept as raw strings.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.math.BigDecimal

/**
 * Moshi's generated adapter applies these defaults only for absent keys; an explicit JSON null
 * still yields null, so a missing discountPercentage becomes "0" but "discountPercentage": null
 * stays null.
 */
@JsonClass(generateAdapter = true)
data class PricingDto(
    @Json(name = "currency")
    val currency: String? = "",

    @Json(name = "price")
    val price: BigDecimal? = BigDecimal.ZERO,

    @Json(name = "tiers")
    val tiers: String? = "",

    @Json(name = "includedUnits")
    val includedUnits: String? = "",

    @Json(name = "overagePrice")
    val overagePrice: String? = "",

    @Json(name = "discountPercentage")
    val discountPercentage: String? = "0",

    @Json(name = "discountAmount")
    val discountAmount: String? = ""
): Serializable
