/*
 * Suspend contract for guest sessions: a guest token fetched with no arguments, then policies and
 * consents in a language, guest creation and update, and policy status and acceptance by guest id.
 * createGuest returns a plain String.
 */
package es.zenvivex.laligatvott.remotedata.dataSources

import es.zenvivex.laligatvott.remotedata.dto.guest.ConsentDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestFullIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestTokenDto
import es.zenvivex.laligatvott.remotedata.dto.guest.LegalPoliciesDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesStatusDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesSummaryDto
import okhttp3.ResponseBody
import retrofit2.Response

interface IGuestDataSource {
    suspend fun guestToken(): GuestTokenDto
    suspend fun policies(authorization: String, language: String): LegalPoliciesDto
    suspend fun consents(authorization: String, language: String): List<ConsentDto>
    /**
     * Returns the raw nullable Retrofit response, so callers must handle null and read the status
     * and body themselves.
     */
    suspend fun checkQRToken(authorization: String, deviceId: String): Response<ResponseBody>?
    suspend fun createGuest(token: String, guest: GuestFullIdentityDto): String
    suspend fun updateGuest(token: String, guestId: String, guest: GuestFullIdentityDto)
    suspend fun lastUserPolicies(authorization: String, guestId:String): PoliciesStatusDto
    /**
     * Acceptance returns the resulting policy status, the same shape lastUserPolicies reads.
     */
    suspend fun acceptPolicies(authorization: String, guestId:String, policiesSummary: PoliciesSummaryDto): PoliciesStatusDto
}
