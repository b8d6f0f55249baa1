/*
 * Moshi-mapped pair of an action id and its context data, both nullable plain strings.
 */
package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserActionIdentityDto(
    @Json(name = "actionId") val actionId: String?,
    @Json(name = "contextData") val contextData: String?
)
