package es.zenvivex.laligatvott.localData.entities

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * All fields default, allowing AuthInfo(); only cToken is reassignable afterwards.
 */
data class AuthInfo constructor(
    @c_2("access_token")
    val accessToken: String = "",
    @c_2("refresh_token")
    val refreshToken: String = "",
    @c_2("refresh_token_expires_on")
    val refreshTokenExpiresOn: Long = 0L,
    @c_2("cToken")
    var cToken: String = ""
) : Serializable
