/*
 * Social login request body naming the network plus a code, sent under the keys network and code.
 */
package es.zenvivex.laligatvott.common.models.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginSocialDto(
  @field:Expose @field:SerializedName(value = "network") private var network: String,
  @field:Expose @field:SerializedName(value = "code") private var code: String)
