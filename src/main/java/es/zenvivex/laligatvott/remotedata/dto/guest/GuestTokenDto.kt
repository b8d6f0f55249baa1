package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * The keys "access_token" and "expires_on" map to token and expiresOn; either may be null.
 */
@d_2(generateAdapter = true)
data class GuestTokenDto(
    @c_2(name = "access_token")
    val token: String?,

    @c_2(name = "expires_on")
    val expiresOn: Long?
)
