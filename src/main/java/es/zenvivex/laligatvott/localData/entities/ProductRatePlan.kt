/*
 * Moshi-mapped JSON model of a rate plan, with each property bound by @Json to its JSON key. Keys
 * missing from the payload keep the declared defaults. Some Kotlin names differ from their keys:
 * "periodoGratuitoC" maps to periodogratuitoC, and "productRatePlanCharge" to the plural
 * productRatePlanCharges.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Moshi builds this class through a generated adapter rather than reflection, and that adapter
 * honours the constructor defaults for absent keys.
 */
@JsonClass(generateAdapter = true)
data class ProductRatePlan(
    @Json(name = "id") val id: String = "",
    @Json(name = "status") val status: String = "",
    @Json(name = "name") val name: String = "",
    @Json(name = "description") val description: String = "",

    @Json(name = "effectiveStartDate") val effectiveStartDate: String = "",
    @Json(name = "effectiveEndDate") val effectiveEndDate: String = "",
    @Json(name = "contractEffective") val contractEffective: String = "",

    @Json(name = "promotionCodeC") val promotionCodeC: String = "",
    @Json(name = "periodoGratuitoC") val periodogratuitoC: Int = 0,

    @Json(name = "productRatePlanCharge") val productRatePlanCharges: ProductRatePlanCharges = ProductRatePlanCharges(),

    @Json(name = "pesoC") val pesoC: Int = 0,

    @Json(name = "ratePlanTypeC") val ratePlanTypeC: String = "",
    @Json(name = "sku") val sku: String = "",

    @Json(name = "isInstallment") val isInstallment: Boolean = false
) : Serializable
