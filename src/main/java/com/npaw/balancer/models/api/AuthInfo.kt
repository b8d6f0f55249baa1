package com.npaw.balancer.models.api

import app.reflect.c_2
import app.reflect.d_2

/**
 * Only enabled and authenticateProbes are required. Every other field may be absent or null.
 */
@d_2(generateAdapter = true)
data class AuthInfo(

    var enabled: Boolean,

    @c_2(name = "authenticate_probes")
    var authenticateProbes: Boolean,

    @c_2(name = "signed_url_info")
    var signedUrlInfo: SignedUrlInfo?,

    @c_2(name = "error_info")
    var errorInfo: SignedUrlErrorInfo?,

    var generator: String?,

    var url: String?,

    @c_2(name = "auth_action_info")
    var authActionInfo: String?,
)
