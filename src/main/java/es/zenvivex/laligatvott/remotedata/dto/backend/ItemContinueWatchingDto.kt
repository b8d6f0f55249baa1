package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Where the fan left a video: the last viewed position and the timeshift.
 */
@JsonClass(generateAdapter = true)
data class ItemContinueWatchingDto(
    @Json(name = "lastViewed") val lastViewed: Long? = null,
    @Json(name = "timeshift") val timeshift: Int? = null,
    @Json(name = "videoType") val videoType: String? = null
)
