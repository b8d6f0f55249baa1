package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Categories of a product's availability that apply to the listed countries ("ww" = everywhere).
 */
@JsonClass(generateAdapter = true)
data class SettingsDto(
    @Json(name = "countries") val countries: List<String>? = null,
    @Json(name = "categories") val categories: List<CategoryDto>? = null
) : Serializable
