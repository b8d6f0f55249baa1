package com.bitmovin.player.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import h.e.e.y.c;

/**
 * The {@link StyleConfiguration} can be used to control the visual appearance of the player and its UI.
 */
public class StyleConfiguration extends Configuration {
    @c("ux")
    private boolean uiEnabled;
    @c("errors")
    @Deprecated
    private boolean showErrors;

    @c("css")
    private String playerUiCss;
    /**
     * Null means no supplemental stylesheet is applied after playerUiCss.
     */
    @c("supplemental_css")
    @Nullable
    private String supplementalPlayerUiCss;

    @c("js")
    private String playerUiJs;
    @c("hideFirstFrame")
    private boolean hideFirstFrame;

    /**
     * Creates a new style configuration with the values set to their defaults
     *
     * @see StyleConfiguration#isUiEnabled()
     * @see StyleConfiguration#isShowErrors()
     * @see StyleConfiguration#getPlayerUiCss()
     * @see StyleConfiguration#getSupplementalPlayerUiCss()
     * @see StyleConfiguration#getPlayerUiJs()
     */
    public StyleConfiguration() {
        uiEnabled = true;
        showErrors = true;
        playerUiCss = "file:///android_asset/bitmovinplayer-ui.css";
        supplementalPlayerUiCss = null;
        playerUiJs = "file:///android_asset/bitmovinplayer-ui.js";
        hideFirstFrame = false;
    }

    //Parcelable part used to transfer data over
    private StyleConfiguration(Parcel in) {
        super(in);
        // Each boolean is one byte, and only 1 reads as true. The order must match writeToParcel
        // exactly.
        uiEnabled = in.readByte() == 1;
        showErrors = in.readByte() == 1;
        // readString returns null for a null that was written, so an unset supplemental stylesheet
        // stays null.
        playerUiCss = in.readString();
        supplementalPlayerUiCss = in.readString();
        playerUiJs = in.readString();
        hideFirstFrame = in.readByte() == 1;
    }

    public static final Parcelable.Creator<StyleConfiguration> CREATOR = new Parcelable.Creator<StyleConfiguration>() {
        public StyleConfiguration createFromParcel(Parcel in) {
            return new StyleConfiguration(in);
        }

        public StyleConfiguration[] newArray(int size) {
            return new StyleConfiguration[size];
        }
    };

    /**
     * Returns if the UI is enabled (default value: {@code true}).
     *
     * @return {@code true} if the UI is enabled otherwise {@code false}.
     */
    public boolean isUiEnabled() {
        return uiEnabled;
    }

    @Deprecated
    public boolean getUiEnabled() {
        return isUiEnabled();
    }

    /**
     * Set this to {@code false} to disable the default UI of the Player.
     */
    public void setUiEnabled(boolean uiEnabled) {
        this.uiEnabled = uiEnabled;
    }

    /**
     * Returns if errors during playback should be shown to the user, or are handled
     * by the implementing app (default value: {@code true}).
     *
     * @return {@code true} if errors will be shown to the user, {@code false} if not.
     */
    @Deprecated
    public boolean isShowErrors() {
        return showErrors;
    }

    /**
     * Reads the field directly instead of going through isShowErrors, but returns the same value.
     */
    @Deprecated
    public boolean getShowErrors() {
        return showErrors;
    }

    /**
     * Set this to {@code false} if error handling is not handled by the UI but by the implementing app (default value: true).
     *
     * @param showErrors {@code true} to show errors,  {@code false} if errors that occur during the playback are not shown.
     */
    @Deprecated
    public void setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
    }

    /**
     * Returns an URL pointing to the CSS which is used in WebView-based Player UI.
     *
     * @return An URL pointing to the CSS.
     */
    public String getPlayerUiCss() {
        return playerUiCss;
    }

    /**
     * Sets the URL pointing to the CSS which is used in WebView-based Player UI. Defaults to a CSS file provided by this SDK.
     */
    public void setPlayerUiCss(String playerUiCss) {
        this.playerUiCss = playerUiCss;
    }

    /**
     * Returns an URL pointing to the optional CSS file, that is applied after the default UI css has been loaded.
     * @return An URL pointing to the optional CSS file
     */
    @Nullable
    public String getSupplementalPlayerUiCss() {
        return supplementalPlayerUiCss;
    }

    /**
     * Sets the URL pointing to an optional CSS file, that is applied after the default UI css has been loaded.
     */
    public void setSupplementalPlayerUiCss(String supplementalPlayerUiCss) {
        // Setting null returns to the default of no supplemental stylesheet.
        this.supplementalPlayerUiCss = supplementalPlayerUiCss;
    }

    /**
     * Returns an URL pointing to the JavaScript file used for Player UI.
     *
     * @return An URL pointing to the JavaScript file.
     */
    public String getPlayerUiJs() {
        return playerUiJs;
    }

    /**
     * Sets the URL pointing to the JavaScript file used for Player UI. Defaults to a JavaScript file provided by this SDK.
     */
    public void setPlayerUiJs(String playerUiJs) {
        this.playerUiJs = playerUiJs;
    }

    /**
     * Defaults to false, which means the first frame is visible before playback starts.
     */
    public boolean isHideFirstFrame() {
        return hideFirstFrame;
    }

    /**
     * Defines whether the first frame should only be visible after the playback started (default: {@code false}).
     * @param hideFirstFrame If set, nothing will be visible before playback started.
     */
    public void setHideFirstFrame(boolean hideFirstFrame) {
        this.hideFirstFrame = hideFirstFrame;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is uiEnabled, showErrors, css, supplemental css, js, hideFirstFrame. It must
        // match the private Parcel constructor.
        dest.writeByte(uiEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(showErrors ? (byte) 1 : (byte) 0);
        dest.writeString(playerUiCss);
        dest.writeString(supplementalPlayerUiCss);
        dest.writeString(playerUiJs);
        dest.writeByte(hideFirstFrame ? (byte) 1 : (byte) 0);
    }
}
