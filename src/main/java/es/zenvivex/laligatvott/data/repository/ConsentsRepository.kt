package es.zenvivex.laligatvott.data.repository

import api.repository.ConsentRepository

import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource
import es.zenvivex.laligatvott.remotedata.dataSources.IGuestDataSource
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestFullIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestIdentityDto

import app.adverts.PrefsStore
import mapper.toConsentBOs
import mapper.toConsentStatusDtos
import mapper.toConsentSummaryDtos
import mapper.toConsents
import app.model.ConsentBO
import app.model.ConsentStatusBO
import app.util3.LocaleUtils

import user.isGuest

class ConsentsRepository(
    private val dspDataSource: IDspDataSource,
    private val guestDataSource: IGuestDataSource,
    private val policyText: String,
    private val languageISOCode: String,
) : ConsentRepository {
    override suspend fun getConsentStatus(userBO: UserBO): List<ConsentStatusBO> =
        if (!userBO.isGuest()) {
            val consents =
                dspDataSource.getConsentStatusByUser(userBO.authorization).toConsentBOs()
            // Only registered users' fetched statuses update the stored legal consent. A guest
            // read leaves it unchanged.
            storeLegalConsentStatus(consents)
            consents
        } else {
            dspDataSource.getConsentStatusByGuest(userBO.authorization, userBO.guest.guestId)
                .toConsentBOs()
        }

    /**
     * The fallback policy is not mandatory, and its text comes from the injected policyText.
     */
    override fun getDefaultConsentPolicy(): ConsentBO =
        ConsentBO(
            consentToAccept = "LEGAL_CONDITIONS",
            condition = "CondicionesLegales",
            description = policyText,
            isMandatory = false,
        )

    /**
     * Always queried through the guest record id, whatever the user type.
     */
    override suspend fun getConsentsIdentity(userBO: UserBO): List<ConsentBO> =
        guestDataSource.consents(userBO.guest.id, languageISOCode).toConsents()

    override suspend fun setConsentStatus(
        userBO: UserBO,
        consents: List<ConsentStatusBO>,
    ) {
        if (!userBO.isGuest()) {
            dspDataSource.setConsentStatusByUser(userBO.authorization, consents.toConsentStatusDtos())
            storeLegalConsentStatus(consents)
        } else {
            // The guest update sends guest.id as the management id and guestId as the JWT, with an
            // empty analytic tag list.
            guestDataSource.updateGuest(
                idApiManagement = userBO.guest.id,
                userJwt = userBO.guest.guestId,
                GuestFullIdentityDto(
                    privacity = GuestIdentityDto(
                        analyticTagStateIds = arrayListOf(),
                        language = languageISOCode,
                        country = LocaleUtils.getCountryCode(),
                    ),
                    consents = consents.toConsentSummaryDtos(),
                ),
            )
            storeLegalConsentStatus(consents)
        }
    }

    private fun storeLegalConsentStatus(consent: List<ConsentStatusBO>) {
        // Only the consent with this id sets the profile consent flag. If no status matches, the
        // stored flag is not touched.
        consent.find { it.idConsent == "02bd4291-23cb-400e-935a-d64c97f2d39c" }
            ?.let { PrefsStore.instance.setProfileConsent(it.isAccepted) }
    }
}
