/*
 * Room entity and Gson model for the current user, stored as a single row keyed by entityKeyUser.
 * Credentials are held twice: as plain AuthInfo and Guest objects embedded as columns, and as the
 * encrypted string encryptedAuthInfo, which is the only one of the three written to JSON when Gson
 * honours @Expose. authorizationHeader and accessToken decrypt that string on every read, so they
 * follow encryptedAuthInfo rather than the embedded authInfo. The *Value getters and getGroupId
 * turn missing strings into empty ones for callers.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import androidx.annotation.VisibleForTesting
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.security2.JsonProvider
import es.zenvivex.laligatvott.localData.security.EncryptionException
import java.io.Serializable

@Entity
open class User : Serializable {
  /**
   * Defaults to 1, so every instance that keeps the default maps to the same row.
   */
  @PrimaryKey
  var entityKeyUser: Long? = 1L

  @Expose(serialize = false)
  @Embedded
  var authInfo: AuthInfo? = null

  @SerializedName(value = "encryptedAuthInfo")
  @Expose
  open var encryptedAuthInfo: String? = null

  @Expose(serialize = false)
  @Embedded
  var guest: Guest? = null

  @SerializedName(value = "Country")
  @Expose
  var country: String? = null

  @SerializedName(value = "Language")
  @Expose
  private var language: String? = null

  fun setLanguage(lang: String?) {
    language = lang
  }

  @SerializedName(value = "Name")
  @Expose
  private var name: String? = null

  fun setName(name: String?) {
    this.name = name
  }

  @SerializedName(value = "Surname")
  @Expose
  private var surname: String? = null

  fun setSurname(surname: String?) {
    this.surname = surname
  }

  @SerializedName(value = "SecondName")
  @Expose
  var secondName: String? = null

  @SerializedName(value = "IdUser")
  @Expose
  private var idUser: String? = null

  fun setIdUser(idUser: String?) {
    this.idUser = idUser
  }

  @SerializedName(value = "ContactEmail")
  @Expose
  var contactEmail: String? = null

  @SerializedName(value = "Alias")
  @Expose
  var alias: String? = null

  @SerializedName(value = "BirthDate")
  @Expose
  var birthDate: String? = null

  @VisibleForTesting
  fun decryptAuthInfo(): AuthInfo? {
    return JsonProvider.instance.decryptAs(encryptedAuthInfo, AuthInfo::class.java)
  }

  /**
   * True only when there is no encrypted copy and the embedded authInfo reports an expired refresh
   * token; a null authInfo gives false.
   */
  val isAuthActivated: Boolean
    get() = !hasEncryptedAuthInfo() && authInfo?.isRefreshTokenExpired ?: false

  open val authorizationHeader: String
    get() {
      var authInfo: AuthInfo? = null
      // An EncryptionException is logged and swallowed, leaving authInfo null so that the guest
      // token is returned.
      try {
        authInfo = decryptAuthInfo()
      } catch (e: EncryptionException) {
        e.printStackTrace()
      }
      // Example: with encryptedAuthInfo set and decryption giving a token, the result is "Bearer "
      // plus that token; with no encrypted copy it is the guest bearer token, or empty if there is
      // no guest.
      return if (hasEncryptedAuthInfo() && authInfo != null) "Bearer " + authInfo.getAccessToken() else guestId
    }

  open val accessToken: String
    get() {
      var authInfo: AuthInfo? = null
      try {
        authInfo = decryptAuthInfo()
      } catch (e: EncryptionException) {
        e.printStackTrace()
      }
      // Returns cToken rather than the access token used by authorizationHeader; empty when
      // decryption fails or yields nothing.
      return authInfo?.cToken ?: ""
    }

  @Expose
  private var groupId: String? = null

  fun setGroupId(groupId: String?) {
    this.groupId = groupId
  }

  fun getGroupId(): String {
    return groupId ?: ""
  }

  @Expose
  private var groupIdLastUpdate: Long? = null

  fun setGroupIdLastUpdate(groupIdLastUpdate: Long?) {
    this.groupIdLastUpdate = groupIdLastUpdate
  }

  fun getGroupIdLastUpdate(): Long? {
    // A missing timestamp reads as 0 even though the return type allows null.
    return groupIdLastUpdate ?: 0
  }

  val guestId: String
    get() = guest?.bearerToken ?: ""

  val guestCode: String
    get() = guest?.id ?: ""

  val idUserValue: String
    get() = idUser ?: ""

  val languageValue: String
    get() {
      // Null and empty both give an empty string.
      return if (language.isNullOrEmpty()) "" else language!!
    }

  val nameValue: String
    get() {
      return if (name.isNullOrEmpty()) "" else name!!
    }

  val surnameValue: String
    get() {
      return if (surname.isNullOrEmpty()) "" else surname!!
    }

  @SerializedName(value = "NoSendInfoData")
  @Expose
  var noSendInfoData = false

  @SerializedName(value = "NoSendDataToThirds")
  @Expose
  var noSendDataToThirds = false

  @SerializedName(value = "HasAvatar")
  @Expose
  var hasAvatar = false

  @SerializedName(value = "AccountActivated")
  @Expose
  var accountActivated = false

  @SerializedName(value = "EmailVerified")
  @Expose
  var emailVerified = false

  @SerializedName(value = "AvatarUrl")
  @Expose
  var avatarUrl: String? = null

  fun hasEncryptedAuthInfo(): Boolean {
    return encryptedAuthInfo != null
  }

  fun hasNoEncryptedAuthInfo(): Boolean {
    return encryptedAuthInfo == null
  }
}
