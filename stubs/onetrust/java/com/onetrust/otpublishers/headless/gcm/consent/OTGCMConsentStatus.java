// Stand-in for OneTrust's Google consent-mode status (not served by Maven Central).
package com.onetrust.otpublishers.headless.gcm.consent;

public enum OTGCMConsentStatus {
    GRANTED("granted"), DENIED("denied");

    private final String status;

    OTGCMConsentStatus(String status) { this.status = status; }

    public String getStatus() { return status; }
}
