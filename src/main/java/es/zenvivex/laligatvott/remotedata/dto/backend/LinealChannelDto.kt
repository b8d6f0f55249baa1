package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * Every parameter defaults to null, so LinealChannelDto() needs no arguments.
 */
@d_2(generateAdapter = true)
data class LinealChannelDto(
    @c_2(name = "id") val id: String? = null,
    @c_2(name = "liveChannelId") val liveChannelId: String? = null,
    @c_2(name = "name") val name: String? = null,
    @c_2(name = "events") val events: List<EventDto>? = null
)
