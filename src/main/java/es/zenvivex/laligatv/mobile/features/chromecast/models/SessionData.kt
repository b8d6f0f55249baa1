package es.zenvivex.laligatv.mobile.features.chromecast.models

import app.reflect.c_2

/**
 * All five identifiers are required non-null strings with no defaults.
 */
data class SessionData(
    @c_2(name = "guestId")
    val guestId: String,
    @c_2(name = "registeredUserId")
    val registeredUserId: String,
    @c_2(name = "sessionId")
    val sessionId: String,
    @c_2(name = "userId")
    val userId: String,
    @c_2(name = "userType")
    val userType: String,
)
