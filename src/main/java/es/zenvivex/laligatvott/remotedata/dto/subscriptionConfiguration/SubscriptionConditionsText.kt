/*
 * Holds the middle and bottom localized texts of the subscription conditions, parsed by Moshi.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/**
 * Both fields are non-null, so missing keys default to empty texts while a JSON null fails
 * parsing.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionConditionsText(
    @Json(name = "middleText") val middleText: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "bottomText") val bottomText: LocalizedStringDto = LocalizedStringDto()
)
