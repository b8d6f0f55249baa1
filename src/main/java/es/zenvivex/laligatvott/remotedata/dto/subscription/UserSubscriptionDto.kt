/*
 * Holds one user subscription decoded from JSON by Moshi, with dates kept as raw strings and
 * nested plan, category and availability objects.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

/**
 * Missing nullable keys decode to null, and a missing productRatePlans key yields an empty list;
 * an explicit JSON null there is rejected because that type is non-null. Java serialization also
 * needs every nested DTO to be Serializable.
 */
@JsonClass(generateAdapter = true)
data class UserSubscriptionDto(
    @Json(name = "id")
    val id: String?,
    @Json(name = "sku")
    val sku: String?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "effectiveStartDate")
    val effectiveStartDate: String?,
    @Json(name = "effectiveEndDate")
    val effectiveEndDate: String?,
    @Json(name = "nextRenewalDate")
    val nextRenewalDate: String?,
    @Json(name = "paymentProvider")
    val paymentProvider: String?,
    @Json(name = "productRatePlan")
    val productRatePlanDto: ProductRatePlanDto?,
    @Json(name = "productRatePlans")
    val productRatePlansDto: List<ProductRatePlansDto> = emptyList(),
    @Json(name = "categories")
    val categoriesDto: List<CategoryPurchasedDto>?,
    @Json(name = "availability")
    val availability: AvailabilityDto?
) : Serializable
