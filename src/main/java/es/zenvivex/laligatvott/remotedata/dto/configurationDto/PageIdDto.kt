/*
 * Names one page by id and path, with an optional localized display name.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Parsing fails when id or path is absent or null; name may be absent.
 */
@JsonClass(generateAdapter = true)
data class PageIdDto(
    @Json(name = "id")
    val id: String,
    @Json(name = "path")
    val path: String,
    @Json(name = "name")
    val name: LocalizedStringDto?
)
