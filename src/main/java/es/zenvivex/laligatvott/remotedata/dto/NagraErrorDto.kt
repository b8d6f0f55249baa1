package es.zenvivex.laligatvott.remotedata.dto

import app.reflect.c_2
import app.reflect.d_2

/**
 * Both fields are nullable, so an error body missing either key still parses.
 */
@d_2(generateAdapter = true)
data class NagraErrorDto (
        @c_2(name = "errorCode")      val errorCode: Int?,
        @c_2(name = "message")        val message: String?
)
