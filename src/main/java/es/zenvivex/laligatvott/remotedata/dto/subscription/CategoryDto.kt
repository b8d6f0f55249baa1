/*
 * Carries one category parsed from JSON: its id and type plus its parent category's id and type,
 * each null when the key is missing.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CategoryDto(
    @Json(name = "id")
    val id: String?,
    @Json(name = "type")
    val type: String?,
    @Json(name = "parentCategoryType")
    val parentCategoryType: String?,
    @Json(name = "parentCategoryId")
    val parentCategoryId: String?
) : Serializable
