/*
 * Reads the same four category keys as CategoryDto, but exposes id and type as categoryId and
 * categoryType, and is not Serializable.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryPurchasedDto(
    @Json(name = "id")
    val categoryId: String?,
    @Json(name = "type")
    val categoryType: String?,
    @Json(name = "parentCategoryType")
    val parentCategoryType: String?,
    @Json(name = "parentCategoryId")
    val parentCategoryId: String?
)
