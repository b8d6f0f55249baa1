/*
 * Request body recording acceptance of a policy version; the acceptance time is stamped when the
 * object is built, not when it is serialised or sent.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class UserDspAcceptLastPolicyRequest(
  @field:Expose @field:SerializedName(value = "MajorVersionAccepted") private val majorVersionAccepted: String,
  @field:Expose @field:SerializedName(value = "MinorVersionAccepted") private val minorVersionAccepted: String) {
  @Expose
  @SerializedName(value = "AcceptanceDate")
  private val acceptanceDate: String = getCurrentTimestamp()


  companion object {
    /**
     * Método para obtener el timestamp actual en el formato deseado
     */
    fun getCurrentTimestamp(): String {
      val currentTimeMillis = System.currentTimeMillis()
      val currentDate = Date(currentTimeMillis)

      // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; with
      // the zone set to UTC the Z pattern always prints the offset as +0000.
      val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
      dateFormat.timeZone = TimeZone.getTimeZone("UTC")

      val formattedDate = dateFormat.format(currentDate)

      return formattedDate
    }
  }
}
