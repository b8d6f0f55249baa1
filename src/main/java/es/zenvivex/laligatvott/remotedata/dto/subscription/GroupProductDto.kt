/*
 * Represents one product group read from JSON by Moshi, whose generated adapter maps each @Json
 * key to its property, while nested plans, in-app entries, categories, localized texts, offers and
 * availability use their own DTO types.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto
import java.io.Serializable

/**
 * Only id must be present and non-null. An absent productRatePlans, inApp or categories key falls
 * back to an empty list, but inApp and categories still become null on an explicit JSON null. The
 * key icons fills the singular property icon.
 */
@JsonClass(generateAdapter = true)
data class GroupProductDto(
    @Json(name = "id") val id: String,
    @Json(name = "sku") val sku: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "effectiveStartDate") val effectiveStartDate: String?,
    @Json(name = "effectiveEndDate") val effectiveEndDate: String?,
    @Json(name = "productRatePlans") val productRatePlansDto: List<ProductRatePlansDto> = emptyList(),
    @Json(name = "inApp") val inAppsDto: List<InAppDto>? = emptyList(),
    @Json(name = "categories") val categoriesDto: List<CategoryDto>? = emptyList(),
    @Json(name = "categoryType") val categoryType: String?,
    @Json(name = "level") val level: Int?,
    @Json(name = "names") val names: LocalizedStringDto?,
    @Json(name = "descriptions") val descriptions: LocalizedStringDto?,
    @Json(name = "offers") val offers: LocalizedOfferDTO?,
    @Json(name = "logo") val logo: String?,
    @Json(name = "label") val label: String?,
    @Json(name = "icons") val icon: String?,
    @Json(name = "availability") val availability: AvailabilityDto?,
    @Json(name = "minPrice") val minPrice: Double?,
    @Json(name = "logos") val logos: LocalizedStringDto?,
    @Json(name = "hidden") val hidden: Boolean?
) : Serializable
