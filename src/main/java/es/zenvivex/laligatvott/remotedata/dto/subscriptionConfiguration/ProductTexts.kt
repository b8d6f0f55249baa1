/*
 * Maps string keys to RatePlanConfiguration texts and adds a shared discount label.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/**
 * A missing discountLabel yields an empty LocalizedStringDto, but an explicit JSON null stays
 * null.
 */
@JsonClass(generateAdapter = true)
data class ProductTexts(
    @Json(name = "discountLabel") val discountLabel: LocalizedStringDto? = LocalizedStringDto(),
    @Json(name = "ratePlans") val ratePlans: Map<String, RatePlanConfiguration> = emptyMap()
)
