/*
 * Carries the user and session identifiers. All five are required non-null strings with no
 * defaults, unlike PlatformData.
 */
package es.zenvivex.laligatv.mobile.features.chromecast.models

import com.squareup.moshi.Json

data class SessionData(
    @Json(name = "guestId")
    val guestId: String,
    @Json(name = "registeredUserId")
    val registeredUserId: String,
    @Json(name = "sessionId")
    val sessionId: String,
    @Json(name = "userId")
    val userId: String,
    @Json(name = "userType")
    val userType: String,
)
