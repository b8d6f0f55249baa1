/*
 * Carries the layout object nested in an item's JSON: descriptive strings plus a subscription list
 * parsed as SubscriptionDto.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key subscriptions maps to listSubscriptionDto, and absent keys become null.
 */
@JsonClass(generateAdapter = true)
data class LayoutDto(
    @Json(name = "tagInfo") val tagInfo: String?,
    @Json(name = "sport") val sport: String?,
    @Json(name = "competition") val competition: String?,
    @Json(name = "matchday") val matchday: String?,
    @Json(name = "season") val season: String?,
    @Json(name = "programType") val programType: String?,
    @Json(name = "shape") val shape: String?,
    @Json(name = "subscriptions") val listSubscriptionDto: List<SubscriptionDto>?
)
