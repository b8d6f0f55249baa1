/*
 * Password-reset request body holding only the email, serialised as Email.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserDspResetPasswordRequest(@field:Expose @field:SerializedName(value = "Email") private val email: String)
