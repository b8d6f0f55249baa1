package com.bitmovin.player.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.bitmovin.player.json.RemoteControlConfigurationAdapter;

import h.e.e.y.b;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import s.a.a.b.c;

/**
 * The {@link RemoteControlConfiguration} controls the way, the player connects with a Google Cast receiver.
 */
@b(RemoteControlConfigurationAdapter.class)
public class RemoteControlConfiguration extends Configuration {

    private String receiverStylesheetUrl;
    private Map<String, String> customReceiverConfiguration;
    private boolean castEnabled;

    public RemoteControlConfiguration() {
        receiverStylesheetUrl = null;
        // Both constructors start with an empty map. Because it is a HashMap, the parcel holds
        // entries in hash iteration order, not insertion order.
        customReceiverConfiguration = new HashMap<>();
        // Google Cast is enabled by default.
        castEnabled = true;
    }

    //Parcelable part used to transfer data over
    private RemoteControlConfiguration(Parcel in) {
        super(in);
        customReceiverConfiguration = new HashMap<>();
        receiverStylesheetUrl = in.readString();

        // Entries arrive as a count followed by key/value string pairs. If a key repeated, the
        // last value would win.
        int customReceiverConfigurationSize = in.readInt();
        for (int i = 0; i < customReceiverConfigurationSize; i++) {
            customReceiverConfiguration.put(in.readString(), in.readString());
        }

        // Any non-zero byte reads as true, which matches the 1/0 written by writeToParcel.
        castEnabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RemoteControlConfiguration> CREATOR = new Parcelable.Creator<RemoteControlConfiguration>() {
        public RemoteControlConfiguration createFromParcel(Parcel in) {
            return new RemoteControlConfiguration(in);
        }

        public RemoteControlConfiguration[] newArray(int size) {
            return new RemoteControlConfiguration[size];
        }
    };

    /**
     * Returns the custom receiver configuration.
     *
     * @return A map of the custom receiver configuration.
     */
    public Map<String, String> getCustomReceiverConfiguration() {
        // Returns the live map, so changes made through it alter this configuration.
        return customReceiverConfiguration;
    }

    /**
     * Returns the CSS file which will be added to the CastReceiver to rewrite the style of Player-UI
     *
     * @return The url of an CSS file which will be added to the CastReceiver to rewrite the style of Player-UI
     */
    public String getReceiverStylesheetUrl() {
        return receiverStylesheetUrl;
    }

    /**
     * Returns whether the Google Cast feature is enabled.
     *
     * @return {@code true} if the Google Cast feature is enabled.
     */
    public boolean isCastEnabled() {
        return castEnabled;
    }

    /**
     * Sets the custom receiver configuration.
     *
     * @param customReceiverConfiguration Configuration for the receiver, must not be null.
     */
    public void setCustomReceiverConfiguration(Map<String, String> customReceiverConfiguration) {
        c.a(customReceiverConfiguration);

        // The caller's map is kept by reference, so later changes to it show up here.
        this.customReceiverConfiguration = customReceiverConfiguration;
    }

    /**
     * Sets a CSS file which will be added to the CastReceiver to rewrite the style of Player-UI
     *
     * @param receiverStylesheetUrl The file url which will be added to the CastReceiver to rewrite the style of Player-UI
     */
    public void setReceiverStylesheetUrl(String receiverStylesheetUrl) {
        this.receiverStylesheetUrl = receiverStylesheetUrl;
    }

    /**
     * Set this to {@code false} if you do not want to enable the Google Cast feature for this player.
     */
    public void setCastEnabled(boolean castEnabled) {
        this.castEnabled = castEnabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiverStylesheetUrl);
        Set<Map.Entry<String, String>> configurations = customReceiverConfiguration.entrySet();
        // The size goes first so the reader knows how many key/value pairs follow. It must stay
        // between the stylesheet URL and the cast flag.
        dest.writeInt(configurations.size());
        for (Map.Entry<String, String> configuration : configurations) {
            dest.writeString(configuration.getKey());
            dest.writeString(configuration.getValue());
        }
        dest.writeByte((byte) (castEnabled ? 1 : 0));
    }
}
