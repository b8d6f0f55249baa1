// Stand-in for OneTrust's Google consent-mode purposes (not served by Maven Central).
package com.onetrust.otpublishers.headless.gcm.consent;

public class OTGoogleConsentType {
    private final OTGCMConsentStatus adStorage;
    private final OTGCMConsentStatus analyticsStorage;
    private final OTGCMConsentStatus adUserData;
    private final OTGCMConsentStatus adPersonalization;

    public OTGoogleConsentType(OTGCMConsentStatus adStorage, OTGCMConsentStatus analyticsStorage,
                               OTGCMConsentStatus adUserData, OTGCMConsentStatus adPersonalization) {
        this.adStorage = adStorage;
        this.analyticsStorage = analyticsStorage;
        this.adUserData = adUserData;
        this.adPersonalization = adPersonalization;
    }

    public OTGCMConsentStatus getAdStorage() { return adStorage; }
    public OTGCMConsentStatus getAnalyticsStorage() { return analyticsStorage; }
    public OTGCMConsentStatus getAdUserData() { return adUserData; }
    public OTGCMConsentStatus getAdPersonalization() { return adPersonalization; }
}
