/*
 * Holds OAuth token data that Gson reads by the annotated JSON names and that Room stores keyed on
 * idToken. Expiry instants are Unix seconds derived from relative lifetimes: computeExpiresOn and
 * computeRefreshTokenExpiresOn turn a lifetime into an instant, and isRefreshTokenExpired then
 * compares that instant against the clock.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import androidx.room.Entity
import androidx.room.Ignore
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity(primaryKeys = ["idToken"])
class AuthInfo : Serializable {


    /**
     * Room ignores this constructor and builds rows through the two-argument one.
     */
    @Ignore
    constructor()

    constructor(accessToken: String?, refreshToken: String?) : this() {
        this.accessToken = accessToken
        this.refreshToken = refreshToken
    }

    /**
     * A zero instant counts as not expired; otherwise, with refreshTokenExpiresOn at 1000 and the
     * clock at 1001 seconds, it reports true.
     */
    val isRefreshTokenExpired: Boolean
        get() {
            if (refreshTokenExpiresOn != 0L) {
                val currentTimestamp = System.currentTimeMillis() / 1000
                return refreshTokenExpiresOn < currentTimestamp
            }

            return false
        }


    @SerializedName("resource")
    @Expose
    internal var resource: String? = null
    @SerializedName("token_type")
    @Expose
    internal var tokenType = "Bearer"
    /**
     * Defaults to "1", so every instance that keeps the default shares one Room primary key.
     */
    @SerializedName("id_token")
    @Expose
    internal var idToken = "1"
    @SerializedName("access_token")
    @Expose
    private var accessToken: String? = null
    @SerializedName("expires_in")
    @Expose
    internal var expiresIn = 86400L
    @SerializedName("expires_on")
    @Expose
    internal var expiresOn: Long = 0
    @SerializedName("refresh_token")
    @Expose
    private var refreshToken: String? = null
    @SerializedName("refresh_token_expires_in")
    @Expose
    internal var refreshTokenExpiresIn: Long = 0
    @SerializedName("refresh_token_expires_on")
    @Expose
    internal var refreshTokenExpiresOn: Long = 0
    internal var policy: String? = null
    @SerializedName("cToken")
    @Expose
    internal var cToken = ""

    fun getAccessToken(): String? {
        return accessToken
    }

    fun getRefreshToken(): String? {
        return refreshToken
    }

    /**
     * With the default expiresIn of 86400 and a clock of 1000 seconds, expiresOn becomes 87400.
     */
    fun computeExpiresOn() {
        expiresOn = System.currentTimeMillis() / 1000 + expiresIn
    }

    fun computeRefreshTokenExpiresOn() {
        // A zero lifetime leaves the stored instant unchanged, so a refresh expiry that was never
        // set keeps isRefreshTokenExpired false.
        if (refreshTokenExpiresIn != 0L) {
            refreshTokenExpiresOn = System.currentTimeMillis() / 1000 + refreshTokenExpiresIn
        }
    }
}
