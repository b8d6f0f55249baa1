package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * Both fields are nullable, so an error body missing either key still parses.
 */
@d_2(generateAdapter = true)
data class NagraErrorDto (
        @c_2(name = "errorCode")      val errorCode: Int?,
        @c_2(name = "message")        val message: String?
)
