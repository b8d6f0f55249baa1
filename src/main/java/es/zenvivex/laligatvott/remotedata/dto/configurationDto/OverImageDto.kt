/*
 * Describes an image laid over other content: its height, width, left and top offsets, level and
 * URL, all kept as strings.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable with an empty default, so any subset of these keys parses.
 */
@JsonClass(generateAdapter = true)
data class OverImageDto(
    @Json(name = "height")
    val height: String? = "",
    @Json(name = "width")
    val width: String? = "",
    @Json(name = "left")
    val left: String? = "",
    @Json(name = "level")
    val level: String? = "",
    @Json(name = "top")
    val top: String? = "",
    @Json(name = "url")
    val url: String? = "",
)
