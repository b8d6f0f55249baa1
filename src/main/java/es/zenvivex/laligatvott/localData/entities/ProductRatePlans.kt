/*
 * Describes one product rate plan decoded from JSON, nesting its ProductRatePlansDescription
 * labels and a list of ProductRatePlanCharges. Because it is Serializable, its description,
 * charges and enum value are written along with it.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.localData.enums.RatePlanTypeC
import java.io.Serializable

/**
 * No property has a default, so the generated adapter throws JsonDataException when any key is
 * missing or null. JSON keys ending in __c map to the camel-case property names.
 */
@JsonClass(generateAdapter = true)
data class ProductRatePlans(
    @Json(name = "id") val id: String,
    @Json(name = "status") val status: String,
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: ProductRatePlansDescription,
    @Json(name = "effectiveStartDate") val effectiveStartDate: String,
    @Json(name = "effectiveEndDate") val effectiveEndDate: String,
    @Json(name = "RatePlanCode__c") val ratePlanCode__c: String,
    @Json(name = "PeriodoGratuito__c") val periodoGratuito__c: Int,
    @Json(name = "productRatePlanCharges") val productRatePlanCharges: List<ProductRatePlanCharges>,
    @Json(name = "pesoC") val pesoC: Int,
    @Json(name = "ratePlanTypeC") val ratePlanTypeC: RatePlanTypeC,
    @Json(name = "isInstallment") val isInstallment: Boolean
) : Serializable
