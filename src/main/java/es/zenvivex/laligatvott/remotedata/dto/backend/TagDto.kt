/*
 * Maps a backend tag JSON object to a Kotlin value through Moshi.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Fields are nullable, so missing keys parse as null.
 */
@JsonClass(generateAdapter = true)
data class TagDto(
    @Json(name = "id") val id: String?,
    @Json(name = "code") val code: String?,
    @Json(name = "category") val category: Int?,
    @Json(name = "categoryName") val categoryName: String?
)
