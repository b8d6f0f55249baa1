/*
 * Implements ConsentRepository by routing each call on whether the user is a guest: registered
 * users use the DSP data source with their authorization, guests use it for reads and the guest
 * data source for writes. The registered read path and both save paths mirror one specific
 * consent's acceptance into PrefsStore's profile-consent flag, while the guest read does not.
 * Policy text and language are fixed at construction and reused by every call that needs them.
 */
package es.zenvivex.laligatvott.data.repository

import api.repository.ConsentRepository

import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource
import es.zenvivex.laligatvott.remotedata.dataSources.IGuestDataSource
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestFullIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestIdentityDto

import app.adverts.PrefsStore
import app.mapper.ConsentMapper
import app.mapper.toConsentStatusDtos
import app.mapper.toConsentSummaryDtos
import app.mapper.toConsents
import app.model.ConsentBO
import app.model.ConsentStatusBO
import app.util3.LocaleUtils

import extensions.isGuest

class ConsentsRepository(
    private val dspDataSource: IDspDataSource,
    private val guestDataSource: IGuestDataSource,
    private val policyText: String,
    private val languageISOCode: String,
) : ConsentRepository {
    /**
     * Registered users are fetched by authorization alone and refresh the stored profile consent;
     * guests also need guestId and leave PrefsStore unchanged.
     */
    override suspend fun getConsents(userBO: UserBO): List<ConsentStatusBO> =
        if (!userBO.isGuest()) {
            val consents =
                ConsentMapper.toConsentBOs(dspDataSource.getConsentStatusByUser(userBO.authorization))
            storeLegalConsentStatus(consents)
            consents
        } else {
            ConsentMapper.toConsentBOs(dspDataSource.getConsentStatusByGuest(userBO.authorization, userBO.guest.guestId))
        }

    /**
     * Built locally, starting disabled, with its title taken from the constructor text rather than
     * from any backend.
     */
    override fun getDefaultConsentPolicy(): ConsentBO =
        ConsentBO(
            id = "LEGAL_CONDITIONS",
            consentArea = "CondicionesLegales",
            title = policyText,
            isEnabled = false,
        )

    /**
     * Always uses guest.id, even for non-guest users, and the constructor's language code.
     */
    override suspend fun getUserConsents(userBO: UserBO): List<ConsentBO> =
        guestDataSource.consents(userBO.guest.id, languageISOCode).toConsents()

    override suspend fun saveConsents(
        userBO: UserBO,
        consents: List<ConsentStatusBO>,
    ) {
        // Both branches end with storeLegalConsentStatus, so the profile flag follows the list
        // just sent.
        if (!userBO.isGuest()) {
            dspDataSource.setConsentStatusByUser(userBO.authorization, consents.toConsentStatusDtos())
            storeLegalConsentStatus(consents)
        } else {
            // The guest update sends guest.id as the management id and guestId as the JWT, with an
            // empty external identity list.
            guestDataSource.updateGuest(
                token = userBO.guest.id,
                guestId = userBO.guest.guestId,
                guest = GuestFullIdentityDto(
                    guestIdentityDto = GuestIdentityDto(
                        guestExternalIdentitiesList = arrayListOf(),
                        language = languageISOCode,
                        country = LocaleUtils.getCountryCode(),
                    ),
                    consentsSummary = consents.toConsentSummaryDtos(),
                ),
            )
            storeLegalConsentStatus(consents)
        }
    }

    /**
     * Matches a single fixed consent id; if it is absent the flag is left as it was, and with
     * duplicates find takes the first.
     */
    private fun storeLegalConsentStatus(consent: List<ConsentStatusBO>) {
        consent.find { it.idConsent == "02bd4291-23cb-400e-935a-d64c97f2d39c" }
            ?.let { PrefsStore.instance.setProfileConsent(it.isAccepted) }
    }
}
