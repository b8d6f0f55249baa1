package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * The token is nullable, so callers must handle a missing session token.
 */
@d_2(generateAdapter = true)
data class NagraSessionDto (
        @c_2(name = "sessionToken")      val sessionToken: String?
)
