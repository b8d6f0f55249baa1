/*
 * Describes a product in the subscription configuration, parsed by a Moshi-generated adapter into
 * brand and icon strings, localized title and footer texts, a feature list and a nested
 * ProductOffer.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/**
 * Absent JSON keys fall back to these empty defaults.
 */
@JsonClass(generateAdapter = true)
data class ProductInformation(
    @Json(name = "brand") val brand: String = "",
    @Json(name = "icon") val icon: String = "",
    @Json(name = "title") val title: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "features") val features: List<ProductFeature> = emptyList(),
    @Json(name = "offer") val offer: ProductOffer = ProductOffer(),
    @Json(name = "footer") val footer: LocalizedStringDto = LocalizedStringDto()
)
