/*
 * Token refresh request for social login, sending the network name and refresh token as network
 * and refresh_token.
 */
package es.zenvivex.laligatvott.common.models.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginSocialRefreshDto(
  @field:Expose @field:SerializedName(value = "network") private var network: String,
  @field:Expose @field:SerializedName(value = "refresh_token") private var refreshToken: String
)
