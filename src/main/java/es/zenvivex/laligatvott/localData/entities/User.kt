/*
 * Room entity for a user profile whose derived properties choose between authInfo and guest
 * credentials. isGuest makes the choice, token and getAuthorizationHeader branch on it, and
 * refreshToken reads authInfo alone. Equality, hashing and the text form cover every stored field
 * but leave out the derived values.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
class User : Serializable {
    /**
     * Both constructors default this key to 1, so every user built without an explicit key maps to
     * the same primary-key row.
     */
    @PrimaryKey
    var entityKey: Long

    var idUser: String
    var contactEmail: String
    var country: String
    var language: String
    var name: String
    var surname: String
    var avatarUrl: String
    var zip: String
    var city: String
    var authInfo: AuthInfo?
    var guest: Guest
    var mobileNumber: String

    @Ignore
    constructor() {
        entityKey = 1
        idUser = ""
        contactEmail = ""
        country = ""
        language = ""
        name = ""
        surname = ""
        avatarUrl = ""
        zip = ""
        city = ""
        authInfo = null
        guest = Guest()
        mobileNumber = ""
    }

    constructor(
        entityKeyUser: Long = 1,
        idUser: String,
        contactEmail: String,
        country: String,
        language: String,
        name: String,
        surname: String,
        avatarUrl: String,
        zip: String,
        city: String,
        authInfo: AuthInfo? = null,
        guest: Guest = Guest(),
        mobileNumber: String
    ) {
        this.entityKey = entityKeyUser
        this.idUser = idUser
        this.contactEmail = contactEmail
        this.country = country
        this.language = language
        this.name = name
        this.surname = surname
        this.avatarUrl = avatarUrl
        this.zip = zip
        this.city = city
        this.authInfo = authInfo
        this.guest = guest
        this.mobileNumber = mobileNumber
    }

    val token: String
        get() = if (isGuest) {
            guest.token
        } else {
            authInfo?.accessToken ?: ""
        }

    /**
     * Guests send guestId as it is, with no scheme. Other users get a Bearer header, so an
     * accessToken of "abc" gives "Bearer abc".
     */
    fun getAuthorizationHeader(): String {
        return if (isGuest) {
            guestId
        } else {
            "Bearer $token"
        }
    }

    /**
     * Read from authInfo whether or not the user is a guest, falling back to an empty string when
     * authInfo is null.
     */
    val refreshToken: String
        get() = authInfo?.cToken ?: ""

    /**
     * True when authInfo is null, when its accessToken is null, or when that token is empty; only
     * a non-empty access token makes the user a non-guest.
     */
    val isGuest: Boolean
        get() = authInfo?.accessToken?.isEmpty() ?: true

    val guestId: String
        get() = guest.getAuthorization()

    val guestName: String
        get() = guest.id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (entityKey != other.entityKey) return false
        if (idUser != other.idUser) return false
        if (contactEmail != other.contactEmail) return false
        if (country != other.country) return false
        if (language != other.language) return false
        if (name != other.name) return false
        if (surname != other.surname) return false
        if (avatarUrl != other.avatarUrl) return false
        if (zip != other.zip) return false
        if (city != other.city) return false
        if (authInfo != other.authInfo) return false
        if (guest != other.guest) return false
        if (mobileNumber != other.mobileNumber) return false

        return true
    }

    override fun hashCode(): Int {
        var result = entityKey.hashCode()
        result = 31 * result + idUser.hashCode()
        result = 31 * result + contactEmail.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + language.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + surname.hashCode()
        result = 31 * result + avatarUrl.hashCode()
        result = 31 * result + zip.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + (authInfo?.hashCode() ?: 0)
        result = 31 * result + guest.hashCode()
        result = 31 * result + mobileNumber.hashCode()
        return result
    }

    override fun toString(): String {
        // The key is labelled entityKeyUser here, after the constructor parameter, rather than
        // after the property name.
        return "User(entityKeyUser=$entityKey, idUser=$idUser, contactEmail=$contactEmail, country=$country, language=$language, name=$name, " +
                "surname=$surname, avatarUrl=$avatarUrl, zip=$zip, city=$city, authInfo=$authInfo, guest=$guest, mobileNumber=$mobileNumber)"
    }
}
