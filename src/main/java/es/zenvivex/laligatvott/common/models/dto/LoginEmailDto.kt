/*
 * Login request body carrying the username and password under lower-case JSON keys, with no
 * getters.
 */
package es.zenvivex.laligatvott.common.models.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class  LoginEmailDto (
  @field:Expose @field:SerializedName(value = "username") private var username: String,
  @field:Expose @field:SerializedName(value = "password") private var password: String
)
