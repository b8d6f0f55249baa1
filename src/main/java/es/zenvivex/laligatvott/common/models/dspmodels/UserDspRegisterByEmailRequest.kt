/*
 * Email sign-up request body; the four constructor values are serialised under the server's field
 * names.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserDspRegisterByEmailRequest(
  @field:Expose @field:SerializedName(value = "ContactEmail") private var email: String,
  @field:Expose @field:SerializedName(value = "Password") private var password: String,
  @field:Expose @field:SerializedName(value = "Language") private var language: String,
  @field:Expose @field:SerializedName(value = "Country") private var country: String) {

  /**
   * No member of the class changes these flags, so every request sends false for both.
   */
  @Expose
  @SerializedName(value = "NoSendInfoData")
  private var checkInfoData = false

  @Expose
  @SerializedName(value = "NoSendDataToThirds")
  private var checkInfoDataToThirds = false
}
