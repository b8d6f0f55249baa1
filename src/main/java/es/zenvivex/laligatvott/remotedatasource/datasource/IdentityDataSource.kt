/*
 * Adapts the guest identity calls of IdentityApi to IGuestDataSource: each suspend method passes
 * its arguments unchanged to the API method of the same name. Every method but checkQRToken hands
 * the Retrofit response to getBodyOrThrow and returns what that yields. checkQRToken returns the
 * raw Response, so its caller reads the status and body itself. No state is kept beyond the
 * injected api.
 */
package es.zenvivex.laligatvott.remotedatasource.datasource

import es.zenvivex.laligatvott.remotedata.dataSources.IGuestDataSource
import es.zenvivex.laligatvott.remotedata.dto.guest.ConsentDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestFullIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestTokenDto
import es.zenvivex.laligatvott.remotedata.dto.guest.LegalPoliciesDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesStatusDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesSummaryDto
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.IdentityApi
import util.ctoken.getBodyOrThrow
import okhttp3.ResponseBody
import retrofit2.Response

class IdentityDataSource(private val api: IdentityApi) : IGuestDataSource {

    override suspend fun acceptPolicies(
        authorization: String,
        guestId: String,
        policiesSummary: PoliciesSummaryDto
    ): PoliciesStatusDto {
        return api.acceptPolicies(authorization, guestId, policiesSummary).getBodyOrThrow()
    }

    /**
     * The Response is returned as is, so a non-2xx status reaches the caller as data rather than
     * going through getBodyOrThrow.
     */
    override suspend fun checkQRToken(authorization: String, deviceId: String): Response<ResponseBody> {
        return api.checkQRToken(authorization, deviceId)
    }

    override suspend fun consents(authorization: String, language: String): List<ConsentDto> {
        return api.consents(authorization, language).getBodyOrThrow()
    }

    override suspend fun createGuest(token: String, guest: GuestFullIdentityDto): String {
        return api.createGuest(token, guest).getBodyOrThrow()
    }

    /**
     * Takes no authorization, unlike the other calls.
     */
    override suspend fun guestToken(): GuestTokenDto {
        return api.guestToken().getBodyOrThrow()
    }

    override suspend fun lastUserPolicies(authorization: String, guestId: String): PoliciesStatusDto {
        return api.lastUserPolicies(authorization, guestId).getBodyOrThrow()
    }

    override suspend fun policies(authorization: String, language: String): LegalPoliciesDto {
        return api.policies(authorization, language).getBodyOrThrow()
    }

    /**
     * The value from getBodyOrThrow is dropped, and the call is kept only for its handling of the
     * response.
     */
    override suspend fun updateGuest(token: String, guestId: String, guest: GuestFullIdentityDto) {
        api.updateGuest(token, guestId, guest).getBodyOrThrow()
    }
}
