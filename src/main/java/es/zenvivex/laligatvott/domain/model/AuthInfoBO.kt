/*
 * Serializable holder for mutable tokens and a refresh expiry; as a plain class, equality is by
 * reference.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

class AuthInfoBO(
    var accessToken: String = "",
    var refreshToken: String = "",
    var refreshTokenExpiresOn: Long = 0,
    var cToken: String = ""
): Serializable
