/*
 * Static setters that write an injected ShareManager or AnalyticsTracker straight into the
 * fragment's fields. Each call overwrites any earlier value, and a null argument is stored as is.
 */
package app.scheduled.hilt;

import app.share.ShareManager;

import com.zenvivex.laligatv.telemetry.AnalyticsTracker;

import es.zenvivex.laligatv.mobile.features.scheduled.MbScheduledVideoFragment;

public final class ScheduledVideoSetters {

    public static void setVideoCallbacks(MbScheduledVideoFragment fragment, ShareManager shareManager) {
        fragment.shareManager = shareManager;
    }


    public static void setTelemetry(MbScheduledVideoFragment fragment, AnalyticsTracker tracker) {
        fragment.telemetryTracker = tracker;
    }
}
