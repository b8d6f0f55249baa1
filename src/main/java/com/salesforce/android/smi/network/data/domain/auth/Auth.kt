package com.salesforce.android.smi.network.data.domain.auth

/** An access token from the messaging service, the user it names and the last event the user has seen. */
data class Auth(
    val rawJwt: String,
    val subject: String,
    val lastEventId: String = "0",
    val isAuthenticated: Boolean = false,
)
