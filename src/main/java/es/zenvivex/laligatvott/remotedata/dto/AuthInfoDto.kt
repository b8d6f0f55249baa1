/*
 * Moshi-generated model of a token response, mapping snake_case JSON keys onto mutable properties.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * idToken and tokenType fall back to "1" and "Bearer" when their keys are absent; expiresOn is
 * non-null with no default, so a response lacking expires_on fails to parse.
 */
@JsonClass(generateAdapter = true)
data class AuthInfoDto(
    @Json(name = "access_token") var accessToken: String?,
    @Json(name = "id_token") var idToken: String = "1",
    @Json(name = "token_type") var tokenType: String = "Bearer",
    @Json(name = "not_before") var notBefore: Long?,
    @Json(name = "expires_in") var expiresIn: Long?,
    @Json(name = "expires_on") var expiresOn: Long,
    @Json(name = "resource") var resource: String?,
    @Json(name = "id_token_expires_in") var idTokenExpiresIn: Long?,
    @Json(name = "profile_info") var profileInfo: String?,
    @Json(name = "refresh_token") var refreshToken: String?,
    @Json(name = "refresh_token_expires_in") var refreshTokenExpiresIn: Long?,
    @Json(name = "scope") var scope: String?
)
