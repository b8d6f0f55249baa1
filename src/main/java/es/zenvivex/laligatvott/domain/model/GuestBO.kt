/*
 * Guest session data: id, token, expiry and locale, with Spanish as the default locale.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

class GuestBO(
    val id: String = "",
    var token: String = "",
    var expires: Long = 0L,
    var languageGuest: String = "es-es",
    var countryGuest: String = "es",
) : Serializable {
    val guestId: String
        get() = id

    /**
     * With an empty token this gives "Bearer " alone.
     */
    val authorizationHeader: String
        get() = "Bearer $token"
}
