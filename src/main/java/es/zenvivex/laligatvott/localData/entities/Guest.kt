/*
 * Mutable, Java-serializable guest session: an id, a token with its expiry value, and language and
 * country settings that default to "es-es" and "es". It turns the token into an authorization
 * header, and its equality and hash cover all five fields.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable

class Guest(
    var id: String = "",
    var token: String = "",
    var expires: Long = 0L,
    var languageGuest: String = "es-es",
    var countryGuest: String = "es"
) : Serializable {

    /**
     * Reads the token on each call, so the header always follows the latest assigned token.
     */
    fun getAuthorization(): String = "Bearer $token"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Guest) return false

        if (id != other.id) return false
        if (token != other.token) return false
        if (expires != other.expires) return false
        if (languageGuest != other.languageGuest) return false
        if (countryGuest != other.countryGuest) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in with factor 31 in the same order equals checks them, so equal
        // guests always hash alike.
        var result = id.hashCode()
        result = 31 * result + token.hashCode()
        // Long.hashCode mixes the upper and lower 32 bits, so expiry values that differ only in
        // the high bits still change the hash.
        result = 31 * result + expires.hashCode()
        result = 31 * result + languageGuest.hashCode()
        result = 31 * result + countryGuest.hashCode()
        return result
    }

    override fun toString(): String {
        return "Guest(id=$id, token=$token, expires=$expires, languageGuest=$languageGuest, countryGuest=$countryGuest)"
    }
}
