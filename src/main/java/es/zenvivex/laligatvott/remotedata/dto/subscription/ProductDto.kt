/*
 * Holds one subscription product as received from the remote API, with its rate plans, in-app
 * entries, categories, localized texts and grouped products; Moshi builds it from JSON, and it
 * implements Serializable so it can be written with Java serialization.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto
import java.io.Serializable

/**
 * Moshi generates the adapter at build time; a missing or null "id" makes decoding fail, list keys
 * that are absent fall back to empty lists, and JSON keys such as "icons" and "inApp" fill
 * properties with different names.
 */
@JsonClass(generateAdapter = true)
data class ProductDto(
    @Json(name = "id")
    val id: String,
    @Json(name = "sku")
    val sku: String?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "effectiveStartDate")
    val effectiveStartDate: String?,
    @Json(name = "effectiveEndDate")
    val effectiveEndDate: String?,
    @Json(name = "productRatePlans")
    val productRatePlansDto: List<ProductRatePlansDto> = emptyList(),
    @Json(name = "inApp")
    val inAppsDto: List<InAppDto>? = emptyList(),
    @Json(name = "categories")
    val categoriesDto: List<CategoryDto>? = emptyList(),
    @Json(name = "categoryType")
    val categoryType: String?,
    @Json(name = "level")
    val level: Int?,
    @Json(name = "names")
    val names: LocalizedStringDto?,
    @Json(name = "descriptions")
    val descriptions: LocalizedStringDto?,
    @Json(name = "offers")
    val offers: LocalizedOfferDTO?,
    @Json(name = "logo")
    val logo: String?,
    @Json(name = "label")
    val label: String?,
    @Json(name = "icons")
    val icon: String?,

    @Json(name = "availability")
    val availability: AvailabilityDto?,

    @Json(name = "products")
    val products: List<GroupProductDto>? = emptyList(),

    @Json(name = "mainProductId")
    val mainProductId: String?,

    @Json(name = "minPrice")
    val minPrice: Double?,

    @Json(name = "logos")
    val logos: LocalizedStringDto?,

    @Json(name = "hidden")
    val hidden: Boolean?

    ) : Serializable
