/*
 * Maps a paged channel response, the title, pagination flag and items, with defaults when keys are
 * absent.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyChannelPageDto(
	@Json(name = "title") val title: String? = "",
	@Json(name = "pagination") val pagination: Boolean? = false,
	@Json(name = "items") var itemList: List<ItemDto>? = emptyList()
)
