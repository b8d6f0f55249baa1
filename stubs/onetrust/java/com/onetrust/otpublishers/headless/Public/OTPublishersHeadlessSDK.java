// Stand-in for OneTrust's headless consent SDK (com.onetrust.otpublishers.headless, not served by Maven
// Central). No consent server here: startSDK reports failure, no banner data is held, so no banner is due;
// the Google consent-mode data reads as not yet answered (denied).
package com.onetrust.otpublishers.headless.Public;

import android.app.Activity;
import android.content.Context;

import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;
import com.onetrust.otpublishers.headless.gcm.consent.OTGoogleConsentModeData;

import java.util.ArrayList;
import java.util.List;

public class OTPublishersHeadlessSDK {
    private static final List<OTEventListener> listeners = new ArrayList<>();
    private final Context context;

    public OTPublishersHeadlessSDK(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startSDK(String domainUrl, String domainId, String languageCode, OTSdkParams params, OTCallback callback) {
        callback.onFailure(new OTResponse("OT_ERROR", 1, "No consent server for " + domainUrl, ""));
    }

    /** True only once banner data has been downloaded; this stand-in never downloads any. */
    public boolean shouldShowBanner() {
        return false;
    }

    public void setupUI(Activity activity, int uiType) {
    }

    public void showPreferenceCenterUI(Activity activity) {
    }

    public void addEventListener(OTEventListener listener) {
        listeners.add(listener);
    }

    public OTGoogleConsentModeData getOTGoogleConsentModeData() {
        return new OTGoogleConsentModeData();
    }
}
