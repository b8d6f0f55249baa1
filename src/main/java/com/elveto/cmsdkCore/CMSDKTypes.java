/*
 * Defines the SDK's shared value types: content and consumption kinds, a mutable configuration
 * holder, checked exceptions for invalid state, and a callback interface for activity lifecycle
 * changes. parseContentType turns free text into a ContentType and falls back to track, so callers
 * always get a non-null kind. SdkConfig is filled through its constructor and then changed through
 * chained setters that return the same instance.
 */
package com.elveto.cmsdkCore;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CMSDKTypes {
    public enum ContentType {
        track,
        video,
        film,
        artist,
        ebook,
        album,
        person,
        organization,
        campaign,
        series,
        episode,
        offer,
        playlist,
    }

    public enum ConsumptionType {
        none,
        stream,
        download,
        cached,
        saved
    }
    /**
     * Matching ignores case, so "EBook" yields ebook; null, empty or unknown text all yield track
     * rather than failing.
     */
    public static ContentType parseContentType(String s) {
        if (TextUtils.isEmpty(s)) return ContentType.track;

        for (ContentType type : ContentType.values()) {
            if (s.equalsIgnoreCase(type.name())) {
                return type;
            }
        }

        return ContentType.track;
    }


    public static class SdkConfig {
        public String apiKey;
        public String secret;

        public Map<String,String> extras;
        public Map<String,String> metadata;

        public boolean logEvents;
        public boolean verbose;
        public boolean debug;

        public boolean cacheEvents;
        public boolean sendNow;
        /**
         * 24 * 60 = 1440 minutes, one day.
         */
        public int timeoutMinutes = 24 * 60;

        public boolean trackingEnabled = true;

        public Map<String,String> defaults;

        /**
         * Only defaults and extras come from the caller; both maps are stored as given, and
         * sendNow starts true while logEvents and cacheEvents start false.
         */
        public SdkConfig(Map<String,String> defaults,  Map<String,String> extras) {

            this.apiKey = null;
            this.secret = null;
            this.logEvents = false;
            this.cacheEvents = false;
            this.sendNow = true;
            this.defaults = defaults;
            this.extras = extras;
        }

        /**
         * Replaces any earlier metadata map outright and returns this for chaining.
         */
        public SdkConfig setMetadata(Map<String,String> metadata) {
            this.metadata = metadata;
            return this;
        }

        /**
         * A pair is dropped silently when either key or value is null or empty. When no map exists
         * yet, the singleton map is copied into a HashMap because the singleton map itself cannot
         * take later puts.
         */
        public SdkConfig addExtra(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (extras == null) {
                    extras =  new HashMap<>(Collections.singletonMap(key, value));
                } else {
                    extras.put(key, value);
                }
            }

            return  this;
        }
    }

    public static class CMSDKInvalidStateException extends Exception {
        public CMSDKInvalidStateException(String s) {
            super(s);
        }
    }

    /**
     * Extends CMSDKInvalidStateException, so a catch of the state exception also catches this one.
     */
    public static class CMSDKInvalidUsernameException extends CMSDKInvalidStateException {
        public CMSDKInvalidUsernameException(String s) {
            super(s);
        }
    }

    public interface ActivityLifecycleListener {
        public void onActivityCreated(Activity act);
        public void onActivityDestroyed(Activity act);
        public void onActivityPaused(Activity act);
        public void onActivityResumed(Activity act);
        public void onActivityStarted(Activity act);
        public void onActivityStopped(Activity act);
    }
}
