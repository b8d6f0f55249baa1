/*
 * Token refresh request body for email login, sending the client id and refresh token as client_id
 * and refresh_token.
 */
package es.zenvivex.laligatvott.common.models.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginEmailRefreshDto(
  @field:Expose @field:SerializedName(value = "client_id") private var clientId: String,
  @field:Expose @field:SerializedName(value = "refresh_token") private var refreshToken: String
)
