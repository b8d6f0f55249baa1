// Stand-in for OneTrust's Google consent-mode data (not served by Maven Central): with no consent given,
// every purpose reads denied.
package com.onetrust.otpublishers.headless.gcm.consent;

public class OTGoogleConsentModeData {
    public OTGoogleConsentType getConsentType() {
        OTGCMConsentStatus d = OTGCMConsentStatus.DENIED;
        return new OTGoogleConsentType(d, d, d, d);
    }
}
