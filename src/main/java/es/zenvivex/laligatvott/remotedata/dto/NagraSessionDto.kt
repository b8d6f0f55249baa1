package es.zenvivex.laligatvott.remotedata.dto

import app.reflect.c_2
import app.reflect.d_2

/**
 * The token is nullable, so callers must handle a missing session token.
 */
@d_2(generateAdapter = true)
data class NagraSessionDto (
        @c_2(name = "sessionToken")      val sessionToken: String?
)
