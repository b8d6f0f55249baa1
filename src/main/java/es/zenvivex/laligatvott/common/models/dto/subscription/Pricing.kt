/*
 * Gson data holder for the price terms of one charge, nested inside ProductRatePlanCharges.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * Only price is numeric, held as a nullable BigDecimal that defaults to zero. Tiers, units,
 * overage and discounts arrive as strings that default to empty, so callers parse them themselves.
 */
data class Pricing(
    @field:Expose
    @SerializedName("currency")
    val currency: String = "",
    @field:Expose
    @SerializedName("price")
    val price: BigDecimal? = BigDecimal.ZERO,
    @field:Expose
    @SerializedName("tiers")
    val tiers: String = "",
    @field:Expose
    @SerializedName("includedUnits")
    val includedUnits: String = "",
    @field:Expose
    @SerializedName("overagePrice")
    val overagePrice: String = "",
    @field:Expose
    @SerializedName("discountPercentage")
    val discountPercentage: String = "",
    @field:Expose
    @SerializedName("discountAmount")
    val discountAmount: String = ""
) : Serializable
