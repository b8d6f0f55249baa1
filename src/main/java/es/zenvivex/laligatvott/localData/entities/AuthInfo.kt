/*
 * Gson model for the token set from authentication, with an empty or zero default for every field.
 */
package es.zenvivex.laligatvott.localData.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor; Gson then keeps these
 * defaults for keys absent from the JSON.
 */
data class AuthInfo constructor(
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("refresh_token")
    val refreshToken: String = "",
    @SerializedName("refresh_token_expires_on")
    val refreshTokenExpiresOn: Long = 0L,
    @SerializedName("cToken")
    var cToken: String = ""
) : Serializable
