/*
 * Carries one user action for serialization; its private fields cannot be read back by other code.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserActionDto(
        @Json(name = "ActionId") private val actionId: String,
        @Json(name = "ClientId") private val clientId: String,
        @Json(name = "ContextData") private val contextData: String,
)
