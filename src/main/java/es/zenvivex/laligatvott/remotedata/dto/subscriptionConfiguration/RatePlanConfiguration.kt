/*
 * Holds the localized main label, pay-mode description and discount label for one rate plan, the
 * value type of ProductTexts.ratePlans.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/**
 * Absent keys give empty texts, but a JSON null is kept, so readers must handle null.
 */
@JsonClass(generateAdapter = true)
data class RatePlanConfiguration(
    @Json(name = "mainLabel") val mainLabel: LocalizedStringDto? = LocalizedStringDto(),
    @Json(name = "payModeDescription") val payModeDescription: LocalizedStringDto? = LocalizedStringDto(),
    @Json(name = "discountLabel") val discountLabel: LocalizedStringDto? = LocalizedStringDto()
)
