/*
 * Implements the guest-session policy contract by delegating to two remote data sources. The DSP
 * source records and checks the signed-in user's "PrivacyPolicy" acceptance for this client id.
 * The guest source records guest acceptance and fetches policy documents. Each call reads the
 * country code from the preferences store and falls back to "es" when it is absent. getPolicies is
 * the one fetch path behind both the plain policy text and the mapped metadata.
 */
package es.zenvivex.laligatvott.data.repository

import androidx.annotation.VisibleForTesting
import api.repository.GuestSessionRepository
import app.adverts.PrefsStore
import app.mapper.toLegalPoliciesBO
import app.model.FullPolicyMetadata
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource
import es.zenvivex.laligatvott.remotedata.dataSources.IGuestDataSource
import es.zenvivex.laligatvott.remotedata.dto.guest.LegalPoliciesDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesSummaryDto

class BradeVikRepository(
    private val dspDataSource: IDspDataSource,
    private val guestDataSource: IGuestDataSource,
    private val clientId: String,
    private val languageISOCode: String,
    private val sharedPreferences: PrefsStore
) : GuestSessionRepository {

    companion object {}

    /**
     * Returns an empty string when the fetched policies carry no content.
     */
    override suspend fun getPrivacyPolicy(authorization: String): String =
        getPolicies(authorization).policyContent.orEmpty()


    /**
     * A response whose isActualVersion is null counts as not accepted.
     */
    override suspend fun lastPolicyHasBeenAccepted(authorization: String): Boolean =
        dspDataSource.getLastPolicyAcceptedByUser(
            authorization = authorization,
            clientId = clientId,
            policyName = "PrivacyPolicy",
            countrycode = sharedPreferences.getCountryCode() ?: "es"
        ).isActualVersion ?: false

    override suspend fun registerGuestVersion(
        authorization: String,
        guestId: String,
        major: Int,
        minor: Int
    ) {
        // The country is read again on every call, so a changed preference applies to the next
        // registration.
        guestDataSource.acceptPolicies(
            authorization = authorization,
            guestId = guestId,
            policiesSummary = PoliciesSummaryDto(
                majorVersionAccepted = major,
                minorVersionAccepted = minor,
                country = sharedPreferences.getCountryCode() ?: "es"
            )
        )
    }

    override suspend fun saveAppVersion(authorization: String, major: Int, minor: Int) {
        dspDataSource.userAcceptCurrentPolicy(
            authorization = authorization,
            clientId = clientId,
            policyName = "PrivacyPolicy",
            body = PoliciesSummaryDto(
                majorVersionAccepted = major,
                minorVersionAccepted = minor,
                country = sharedPreferences.getCountryCode() ?: "es"
            )
        )
    }

    /**
     * A null isActualVersion is treated as false, the same as in the signed-in check.
     */
    override suspend fun lastGuestPolicyHasBeenAccepted(authorization: String, guestId: String): Boolean = guestDataSource
        .lastUserPolicies(authorization, guestId).isActualVersion ?: false

    override suspend fun getLegalPolicy(authorization: String): FullPolicyMetadata =
        getPolicies(authorization).toLegalPoliciesBO()

    /**
     * Uses the language code fixed at construction, and this class caches nothing, so every caller
     * triggers a new data-source request.
     */
    @VisibleForTesting
    suspend fun getPolicies(authorization: String): LegalPoliciesDto =
        guestDataSource.policies(authorization, languageISOCode)
}
