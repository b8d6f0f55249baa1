// Stand-in for the Krux (Salesforce DMP) event aggregator (com.krux.androidsdk, not served by Maven Central).
// No DMP server here: it keeps the configuration id and counts what would be sent; no segments come back.
package com.krux.androidsdk.aggregator;

import android.content.Context;
import android.os.Bundle;

public final class KruxEventAggregator {
    private static String configId;
    private static int sent;

    private KruxEventAggregator() {}

    public static void initialize(Context context, String configId, KruxSegments segments, boolean debug) {
        KruxEventAggregator.configId = configId;
    }

    public static void fireEvent(String eventId, Bundle attributes) {
        if (configId != null) sent++;
    }

    public static void trackPageView(String page, Bundle pageAttributes, Bundle userAttributes) {
        if (configId != null) sent++;
    }

    /** Consent read request; with no DMP server here it only counts as sent. */
    public static void consentGetRequest(Bundle attributes) {
        if (configId != null) sent++;
    }

    /** Consent update request; with no DMP server here it only counts as sent. */
    public static void consentSetRequest(Bundle attributes) {
        if (configId != null) sent++;
    }
}
