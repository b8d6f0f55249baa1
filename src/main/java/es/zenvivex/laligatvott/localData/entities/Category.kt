package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2
import es.zenvivex.laligatvott.localData.enums.CategoryType
import java.io.Serializable

/**
 * Immutable, with no defaults; both type fields use CategoryType, and countries may be an empty
 * list.
 */
@d_2(generateAdapter = true)
data class Category(
        @c_2(name = "id") val id: String,
        @c_2(name = "type") val type: CategoryType,
        @c_2(name = "parentCategoryType") val parentCategoryType: CategoryType,
        @c_2(name = "parentCategoryId") val parentCategoryId: String,
        @c_2(name = "countries") val countries: List<String>
) : Serializable
