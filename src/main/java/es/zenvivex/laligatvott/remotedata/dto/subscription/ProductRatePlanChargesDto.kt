/*
 * Holds one rate plan charge parsed from JSON by Moshi.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Absent keys take the defaults; an explicit null fails parsing for id, name, type or model but is
 * kept for the nullable fields.
 */
@JsonClass(generateAdapter = true)
data class ProductRatePlanChargesDto (

	@Json(name = "id") val id : String = "",
	@Json(name = "name") val name : String  = "",
	@Json(name = "type") val type : String  = "",
	@Json(name = "model") val model : String  = "",
	@Json(name = "billingPeriod") val billingPeriod : String? = "",
	@Json(name = "pricing") val pricing : PricingDto? = PricingDto(),
	@Json(name = "upToPeriods") val upToPeriods : String? = "",
	@Json(name = "upToPeriodsType") val upToPeriodsType : String? = ""
): Serializable
