/*
 * Carries one continue-watching event (video id and type, event type, timeshift), with no nullable
 * field and no default value.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The properties are var, so a caller can change an instance after building it.
 */
@JsonClass(generateAdapter = true)
data class SendContinueWatchingDto(
        @Json(name = "videoId") var videoId: String,
        @Json(name = "eventType") var eventType: String,
        @Json(name = "timeshift") var timeshift: Long,
        @Json(name = "videoType") var videoType: String)
