package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * Every field is non-null, so each value must be supplied when building one.
 */
@d_2(generateAdapter = true)
data class SendContinueWatchingDto(
        @c_2(name = "videoId") var videoId: String,
        @c_2(name = "eventType") var eventType: String,
        @c_2(name = "timeshift") var timeshift: Long,
        @c_2(name = "videoType") var videoType: String)
