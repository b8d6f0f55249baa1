package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * An instance built without arguments carries true, so callers only pass a value to send false.
 */
@d_2(generateAdapter = true)
data class ConvertFanDto(
    @c_2(name = "ConvertedToFan")
    val fanConverted: Boolean = true
)
