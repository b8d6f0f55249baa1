// Stand-in for OneTrust's Google consent-mode data (not served by Maven Central): the four purposes as the
// consent SDK's stand-in read them from the user's stored answer.
package com.onetrust.otpublishers.headless.gcm.consent;

public class OTGoogleConsentModeData {
    private final OTGoogleConsentType consentType;

    public OTGoogleConsentModeData(OTGoogleConsentType consentType) {
        this.consentType = consentType;
    }

    public OTGoogleConsentType getConsentType() {
        return consentType;
    }
}
