package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * The fields are private, so outside code can build an instance but not read it.
 */
@d_2(generateAdapter = true)
class UserActionDto(
        @c_2(name = "ActionId") private val actionId: String,
        @c_2(name = "ClientId") private val clientId: String,
        @c_2(name = "ContextData") private val contextData: String,
)
