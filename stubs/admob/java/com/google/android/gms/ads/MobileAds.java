// Stand-in for the Google Mobile Ads SDK's entry point (not served by the Maven Central mirror).
// Only what the app calls: initialize, which here starts nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context) {}
}
