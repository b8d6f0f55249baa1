package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A live window in epoch milliseconds.
 */
@JsonClass(generateAdapter = true)
data class DurationDto(
    @Json(name = "start") val start: Long? = null,
    @Json(name = "end") val end: Long? = null
)
