package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * Defaults are an empty list and an empty string, yet both types still admit null.
 */
@d_2(generateAdapter = true)
data class ContinueWatchingPageDto(
    @c_2(name = "items") val items: List<ItemDto>? = emptyList(),
    @c_2(name = "thumbnail") val thumbnail: String? = ""
)
