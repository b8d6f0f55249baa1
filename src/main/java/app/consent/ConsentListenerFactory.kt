/*
 * Wraps four plain callbacks in a OneTrust OTEventListener, so callers can react to consent UI
 * events without subclassing the SDK listener. In the preference center, accept-all, reject-all
 * and confirm-choices all go to the single preferences callback. Banner accept-all goes to
 * acceptAll and banner reject-all goes to denied. Dismissal of all SDK views fires finished, and
 * every other event is ignored.
 */
package app.consent

import com.onetrust.otpublishers.headless.Public.OTEventListener
import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

internal class ConsentListenerFactory {
    /**
     * Each call returns a new anonymous listener that captures the given lambdas, so one factory
     * can serve several screens.
     */
    fun createListener(finished: () -> Unit, preferences: () -> Unit, denied: () -> Unit, acceptAll: () -> Unit): OTEventListener {
        return object : OTEventListener() {

            override fun onHideBanner() {
                //None
            }

            override fun onHidePreferenceCenter() {
                //None
            }

            override fun onHideVendorList() {
                //None
            }

            override fun allSDKViewsDismissed(s: String?) {
                finished()
            }

            override fun onPreferenceCenterAcceptAll() {
                preferences()
            }

            override fun onPreferenceCenterConfirmChoices() {
                preferences()
            }

            override fun onPreferenceCenterPurposeConsentChanged(s: String?, i: Int) {
                //None
            }

            override fun onPreferenceCenterPurposeLegitimateInterestChanged(s: String?, i: Int) {
                //None
            }

            /**
             * Reject-all is reported exactly like accept-all and confirm, so the preferences
             * callback cannot tell which choice was made.
             */
            override fun onPreferenceCenterRejectAll() {
                preferences()
            }

            override fun onShowBanner(reason: OTUIDisplayReason?) {
                //None
            }

            override fun onShowPreferenceCenter(reason: OTUIDisplayReason?) {
                //None
            }

            override fun onShowVendorList() {
                //None
            }

            override fun onVendorConfirmChoices() {
                //None
            }

            override fun onVendorListVendorConsentChanged(s: String?, i: Int) {
                //None
            }

            override fun onVendorListVendorLegitimateInterestChanged(s: String?, i: Int) {
                //None
            }

            override fun onBannerClickedAcceptAll() {
                acceptAll()
            }

            override fun onBannerClickedRejectAll() {
                denied()
            }
        }
    }
}
