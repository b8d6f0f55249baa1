// Stand-in for the Google Mobile Ads SDK's Ad Manager request (not served by the Maven Central mirror).
package com.google.android.gms.ads.admanager;

import java.util.HashMap;
import java.util.Map;

public final class AdManagerAdRequest {
    private final Map<String, String> customTargeting;

    private AdManagerAdRequest(Map<String, String> customTargeting) {
        this.customTargeting = customTargeting;
    }

    public Map<String, String> getCustomTargeting() { return customTargeting; }

    public static final class Builder {
        private final Map<String, String> targeting = new HashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            targeting.put(key, value);
            return this;
        }

        public AdManagerAdRequest build() { return new AdManagerAdRequest(targeting); }
    }
}
