/*
 * Rate plan variant that uses C-suffixed JSON keys and holds one charge object instead of a list.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, and the charge defaults to ProductRatePlanCharges(), whose pricing
 * defaults to Pricing(). A default instance is therefore non-null down to price. The key
 * productRatePlanCharge is singular, and pesoC alone is nullable.
 */
data class ProductRatePlan(
    @field:Expose
    @SerializedName("id")
    val id: String = "",

    @field:Expose
    @SerializedName("status")
    val status: String = "",

    @field:Expose
    @SerializedName("name")
    val name: String = "",

    @field:Expose
    @SerializedName("description")
    val description: String = "",

    @field:Expose
    @SerializedName("effectiveStartDate")
    val effectiveStartDate: String = "",

    @field:Expose
    @SerializedName("effectiveEndDate")
    val effectiveEndDate: String = "",

    @field:Expose
    @SerializedName("contractEffective")
    val contractEffective: String = "",

    @field:Expose
    @SerializedName("promotionCodeC")
    val promotionCodeC: String = "",

    @field:Expose
    @SerializedName("periodoGratuitoC")
    val periodogratuitoC: Int = 0,

    @field:Expose
    @SerializedName("productRatePlanCharge")
    val productRatePlanCharges: ProductRatePlanCharges = ProductRatePlanCharges(),

    @field:Expose
    @SerializedName("pesoC")
    val pesoC: String? = ""
) : Serializable
