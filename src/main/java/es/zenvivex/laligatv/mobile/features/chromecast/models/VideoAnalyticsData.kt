/*
 * Moshi model of a video's analytics fields. The annotation has Moshi generate an adapter at build
 * time. Every property is non-null and has no default, so a payload that lacks any key, or holds
 * null for one, fails to parse.
 */
package es.zenvivex.laligatv.mobile.features.chromecast.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoAnalyticsData(
    @Json(name = "competition") val competition: String,
    @Json(name = "durationSeconds") val durationSeconds: Long,
    @Json(name = "id") val id: String,
    @Json(name = "isLive") val isLive: Boolean,
    @Json(name = "jornada") val jornada: String,
    @Json(name = "language") val language: String,
    @Json(name = "name") val name: String,
    @Json(name = "seasson") val seasson: String,
    @Json(name = "sport") val sport: String,
    @Json(name = "subscription") val subscription: String
)
