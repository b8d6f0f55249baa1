/*
 * Guest access token from the access_token key, with its expiry read from expires_on as a Long.
 */
package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuestTokenDto(
    @Json(name = "access_token")
    val token: String?,

    @Json(name = "expires_on")
    val expiresOn: Long?
)
