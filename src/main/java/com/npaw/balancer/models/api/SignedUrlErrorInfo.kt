/*
 * Holds an error code, an error message and an expiration, all nullable; the two text fields use
 * snake_case names in JSON.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignedUrlErrorInfo(
    @Json(name = "error_code")
    var errorCode: String?,
    @Json(name = "error_message")
    var errorMessage: String?,
    var expiration: Long?
)
