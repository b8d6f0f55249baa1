package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A rate plan of a product as the subscription API sends it; description holds a JSON document as
 * text (read by parseDescription).
 */
@JsonClass(generateAdapter = true)
data class ProductRatePlansDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "effectiveStartDate") val effectiveStartDate: String? = null,
    @Json(name = "effectiveEndDate") val effectiveEndDate: String? = null,
    @Json(name = "periodoGratuitoC") val periodoGratuitoC: Int? = null,
    @Json(name = "productRatePlanCharges") val productRatePlanChargesDto: List<ProductRatePlanChargesDto>? = null,
    @Json(name = "pesoC") val pesoC: Int? = null,
    @Json(name = "ratePlanTypeC") val ratePlanTypeC: String? = null,
    @Json(name = "isInstallment") val isInstallment: Boolean? = null
) : Serializable
