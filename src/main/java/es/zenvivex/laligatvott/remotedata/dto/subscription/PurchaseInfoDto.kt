package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of POST /api/subscriptions/app: a store purchase reported to the subscription service.
 */
@JsonClass(generateAdapter = true)
data class PurchaseInfoDto(
    @Json(name = "email") val email: String,
    @Json(name = "language") val language: String,
    @Json(name = "sku") val sku: String,
    @Json(name = "name") val name: String,
    @Json(name = "surname") val surname: String,
    @Json(name = "postalCode") val postalCode: String,
    @Json(name = "state") val state: String,
    @Json(name = "paymentGatewayType") val paymentGatewayType: String = "GOOGLE",
    @Json(name = "currency") val currency: String,
    @Json(name = "amount") val amount: Double,
    @Json(name = "transactionId") val transactionId: String,
    @Json(name = "categoryType") val categoryType: String,
    @Json(name = "categoryId") val categoryId: String,
    @Json(name = "categoryName") val categoryName: String,
    @Json(name = "productGroupId") val productGroupId: String,
    @Json(name = "freeTrialId") val freeTrialId: String?
)
