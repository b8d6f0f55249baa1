/*
 * Holds one page of items to continue watching plus a thumbnail string.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults apply only when a key is missing; an explicit null stays null.
 */
@JsonClass(generateAdapter = true)
data class ContinueWatchingPageDto(
    @Json(name = "items") val items: List<ItemDto>? = emptyList(),
    @Json(name = "thumbnail") val thumbnail: String? = ""
)
