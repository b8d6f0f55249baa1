/*
 * Holds one subscription rate plan parsed from JSON by Moshi, carrying its charges either as a
 * single object or as a list under two separate keys.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Every field is nullable, so explicit nulls parse; absent keys take the defaults, and the two
 * charge fields, lacking defaults, become null. Note productRatePlanCharges reads the singular key
 * and the list reads the plural one.
 */
@JsonClass(generateAdapter = true)
data class ProductRatePlanDto(
    @Json(name = "id") val id: String? = "",
    @Json(name = "status") val status: String? = "",
    @Json(name = "name") val name: String? = "",
    @Json(name = "description") val description: String? = "",
    @Json(name = "effectiveStartDate") val effectiveStartDate: String? = "",
    @Json(name = "effectiveEndDate") val effectiveEndDate: String? = "",
    @Json(name = "contractEffective") val contractEffective: String? = "",
    @Json(name = "promotionCodeC") val promotionCodeC: String? = "",
    @Json(name = "periodoGratuitoC") val periodogratuitoC:Int? = 0,
    @Json(name = "productRatePlanCharge") val productRatePlanCharges: ProductRatePlanChargesDto?,
    @Json(name = "productRatePlanCharges") val listProductRatePlanCharges: List<ProductRatePlanChargesDto>?,
    @Json(name = "pesoC") val pesoC: Int? = null,
    @Json(name = "ratePlanTypeC") val ratePlanTypeC: String? = null,
    @Json(name = "sku") val sku: String? = null,
    @Json(name = "isInstallment") val isInstallment: Boolean? = false
) : Serializable
