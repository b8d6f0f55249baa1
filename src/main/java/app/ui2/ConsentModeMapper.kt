/*
 * Builds maps of the four Firebase consent modes to granted or denied status. These are either
 * fixed all-granted or all-denied maps, or maps converted from OneTrust Google consent types.
 * Every map covers the same four keys.
 */
package app.ui2

import com.zenvivex.laligatv.telemetry.Firebase
import com.zenvivex.laligatv.telemetry.Firebase.CONSENTS_STATUS.DENIED
import com.zenvivex.laligatv.telemetry.Firebase.CONSENTS_STATUS.GRANTED
import com.zenvivex.laligatv.telemetry.Firebase.GOOGLE_CONSENTS_MODE
import com.zenvivex.laligatv.telemetry.Firebase.GOOGLE_CONSENTS_MODE.CONSENTS_PERSONALIZATION
import com.zenvivex.laligatv.telemetry.Firebase.GOOGLE_CONSENTS_MODE.CONSENT_STORAGE
import com.zenvivex.laligatv.telemetry.Firebase.GOOGLE_CONSENTS_MODE.CONSENT_USERDATA
import com.zenvivex.laligatv.telemetry.Firebase.GOOGLE_CONSENTS_MODE.CONSTENTS_ANALYTICS_STPRAGE
import com.onetrust.otpublishers.headless.gcm.consent.OTGCMConsentStatus
import com.onetrust.otpublishers.headless.gcm.consent.OTGoogleConsentType

object ConsentModeMapper {

    /**
     * Each map returned by this function and the next is a new map with all four modes set to one
     * status.
     */
    fun grantedConsents() = mapOf(
        CONSENT_STORAGE to GRANTED,
        CONSENTS_PERSONALIZATION to GRANTED,
        CONSENT_USERDATA to GRANTED,
        CONSTENTS_ANALYTICS_STPRAGE to GRANTED
    )

    fun deniedConsents() = mapOf(
        CONSENT_STORAGE to DENIED,
        CONSENTS_PERSONALIZATION to DENIED,
        CONSENT_USERDATA to DENIED,
        CONSTENTS_ANALYTICS_STPRAGE to DENIED
    )

    /**
     * Only an exact GRANTED maps to GRANTED. Null and every other OneTrust status map to DENIED.
     */
    fun toConsentStatus(status: OTGCMConsentStatus?): Firebase.CONSENTS_STATUS =
        if (status == OTGCMConsentStatus.GRANTED) {
            GRANTED
        } else {
            DENIED
        }

    /**
     * Each OneTrust field is converted on its own. For example, adStorage GRANTED with the other
     * three null gives storage GRANTED and the other three modes DENIED.
     */
    fun fromOneTrustConsents(consents: OTGoogleConsentType): Map<GOOGLE_CONSENTS_MODE, Firebase.CONSENTS_STATUS> =
        mapOf(
            CONSENT_STORAGE to toConsentStatus(consents.adStorage),
            CONSENTS_PERSONALIZATION to toConsentStatus(consents.adPersonalization),
            CONSENT_USERDATA to toConsentStatus(consents.adUserData),
            CONSTENTS_ANALYTICS_STPRAGE to toConsentStatus(consents.analyticsStorage)
        )
}
