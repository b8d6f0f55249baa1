/*
 * Moshi JSON model for playback resume data, where every field is nullable.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A missing timeshift defaults to 0, while a missing lastViewed or videoType defaults to null.
 */
@JsonClass(generateAdapter = true)
data class ContinueWatching(
    @Json(name = "lastViewed")
    var lastViewed: Long? = null,
    @Json(name = "timeshift")
    var timeshift: Int? = 0,
    @Json(name = "videoType")
    var videoType: String? = null
) : Serializable
