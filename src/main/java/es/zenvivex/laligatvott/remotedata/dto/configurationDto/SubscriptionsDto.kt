/*
 * Holds subscription endpoints and options from the remote configuration, as parsed by Moshi.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing baseURL or configURL fails parsing. The other three fields may be absent and then
 * parse as null.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionsDto(
    @Json(name = "baseURL") val baseURL: String,
    @Json(name = "configURL") val configURL: String,
    @Json(name = "paymentGateways") val paymentGateways: String?,
    @Json(name = "wsURL") val wsURL: String?,
    @Json(name = "wsTimeout") val wsTimeout: Long?
)
