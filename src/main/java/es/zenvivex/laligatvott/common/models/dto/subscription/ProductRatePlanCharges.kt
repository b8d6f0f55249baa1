/*
 * One billable charge of a rate plan, with its billing period and nested Pricing.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Text fields default to empty and pricing to a default Pricing, so reading charge.pricing.price
 * needs no null check on pricing.
 */
data class ProductRatePlanCharges(
    @field:Expose
    @SerializedName("id")
    val id: String = "",

    @field:Expose
    @SerializedName("name")
    val name: String = "",

    @field:Expose
    @SerializedName("type")
    val type: String = "",

    @field:Expose
    @SerializedName("model")
    val model: String = "",

    @field:Expose
    @SerializedName("billingPeriod")
    val billingPeriod: String = "",

    @field:Expose
    @SerializedName("pricing")
    val pricing: Pricing = Pricing()
) : Serializable
