/*
 * Serializable guest session that holds the access token with its expiry and an id, and builds the
 * matching Bearer header value.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Guest : Serializable {

    /**
     * Defaults to 1, so guests that keep the default share one key.
     */
    @PrimaryKey
    var entityKeyGuest: Long = 1

    @SerializedName("access_token")
    @Expose
    var token = ""

    @SerializedName("expires_on")
    @Expose
    var expires: Long = 0

    // Never null when read: an empty or missing id reads as ""
    @Expose
    var id: String? = null
        get() {
            return if (field != null && field?.isNotEmpty() == true) {
                field ?: ""
            } else ""
        }

    /**
     * Prefixes the stored token with the Bearer scheme, in the form an Authorization header takes.
     */
    val bearerToken: String
        get() = "Bearer $token"
}
