package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto
import java.io.Serializable

/**
 * Only id is non-null without a default. productRatePlansDto is non-null and defaults to empty.
 * inAppsDto and categoriesDto also default to empty but stay nullable, so readers must still
 * handle null. Some property names differ from their key strings, such as icon for "icons".
 */
@d_2(generateAdapter = true)
data class GroupProductDto(
    @c_2(name = "id") val id: String,
    @c_2(name = "sku") val sku: String?,
    @c_2(name = "name") val name: String?,
    @c_2(name = "effectiveStartDate") val effectiveStartDate: String?,
    @c_2(name = "effectiveEndDate") val effectiveEndDate: String?,
    @c_2(name = "productRatePlans") val productRatePlansDto: List<ProductRatePlansDto> = emptyList(),
    @c_2(name = "inApp") val inAppsDto: List<InAppDto>? = emptyList(),
    @c_2(name = "categories") val categoriesDto: List<CategoryDto>? = emptyList(),
    @c_2(name = "categoryType") val categoryType: String?,
    @c_2(name = "level") val level: Int?,
    @c_2(name = "names") val names: LocalizedStringDto?,
    @c_2(name = "descriptions") val descriptions: LocalizedStringDto?,
    @c_2(name = "offers") val offers: LocalizedOfferDTO?,
    @c_2(name = "logo") val logo: String?,
    @c_2(name = "label") val label: String?,
    @c_2(name = "icons") val icon: String?,
    @c_2(name = "availability") val availability: AvailabilityDto?,
    @c_2(name = "minPrice") val minPrice: Double?,
    @c_2(name = "logos") val logos: LocalizedStringDto?,
    @c_2(name = "hidden") val hidden: Boolean?
) : Serializable
