package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2
import java.io.Serializable

/**
 * timeshift defaults to 0, but lastViewed and videoType default to null.
 */
@d_2(generateAdapter = true)
data class ContinueWatching(
    @c_2(name = "lastViewed")
    var lastViewed: Long? = null,
    @c_2(name = "timeshift")
    var timeshift: Int? = 0,
    @c_2(name = "videoType")
    var videoType: String? = null
) : Serializable
