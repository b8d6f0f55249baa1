/*
 * Wraps a reply that holds a page, a video item, both or neither, each null when absent.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseDto(
    @Json(name = "page")
    val page: PageDto?,
    @Json(name = "video")
    val video: ItemDto?
)
