/*
 * Wraps a VideoData with a start time and a language code. The whole nested object is
 * Java-serializable.
 */
package es.zenvivex.laligatv.mobile.features.chromecast.models

import com.squareup.moshi.Json
import java.io.Serializable

data class VideoInformation(
    @Json(name = "startTime") val startTime: Long,
    @Json(name = "languageCode") val languageCode: String,
    @Json(name = "videoData") val videoData: VideoData
) : Serializable
