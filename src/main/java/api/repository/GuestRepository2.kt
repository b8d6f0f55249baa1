/*
 * Reads a guest by id or the current guest (nullable), registers a guest from authorization,
 * language, country, action and context strings, saves a guest and unlinks one by id.
 */
package api.repository

import es.zenvivex.laligatvott.domain.model.GuestBO

interface GuestRepository2 {
    suspend fun getGuest(guestId: String): GuestBO
    suspend fun getCurrentGuest(): GuestBO?
    suspend fun registerGuest(guestAuthorization: String, guestId: String, guestLanguage: String, guestCountry: String, userActionString: String, contextData: String)
    suspend fun saveGuest(guest: GuestBO)
    suspend fun unlinkGuest(authorization: String, guestId: String)
}
