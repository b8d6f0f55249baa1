/*
 * Moshi JSON model placing a category under a parent, by parent id and type, and holding a list of
 * country strings.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.localData.enums.CategoryType
import java.io.Serializable

/**
 * No field has a default or is nullable, so the generated adapter fails when any key is missing or
 * null, including the countries list.
 */
@JsonClass(generateAdapter = true)
data class Category(
        @Json(name = "id") val id: String,
        @Json(name = "type") val type: CategoryType,
        @Json(name = "parentCategoryType") val parentCategoryType: CategoryType,
        @Json(name = "parentCategoryId") val parentCategoryId: String,
        @Json(name = "countries") val countries: List<String>
) : Serializable
