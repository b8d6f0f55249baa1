package com.bitmovin.player.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitmovin.player.config.track.ForcedSubtitleCallback;

import h.e.e.y.c;

/**
 * The {@link PlaybackConfiguration} can be used to control the general aspects of the playback behavior.
 */
public class PlaybackConfiguration extends Configuration {
    @c("autoplay")
    private boolean autoplayEnabled;

    @c("muted")
    private boolean muted;

    @c("timeShift")
    private boolean timeShiftEnabled;

    /**
     * Codec lists are in preference order, with the first entry most preferred. The arrays are
     * stored and returned without copying, so changing them changes this configuration.
     */
    private String[] videoCodecPriority;
    private String[] audioCodecPriority;
    private boolean tunneledPlaybackEnabled;
    private SeekMode seekMode;
    /**
     * Null means no forced subtitle track is selected automatically.
     */
    @Nullable
    private ForcedSubtitleCallback forcedSubtitleCallback;

    /**
     * Creates a configuration with the default values.
     * @see #setAutoplayEnabled(boolean)
     * @see #setMuted(boolean)
     * @see #setTimeShiftEnabled(boolean)
     */
    public PlaybackConfiguration() {
        autoplayEnabled = false;
        muted = false;
        timeShiftEnabled = true;
        // Set default prefered codecs:
        videoCodecPriority = new String[]{"av1", "hevc", "hvc", "vp9","avc"};
        // Audio defaults use the same first-is-preferred order as the video list.
        audioCodecPriority = new String[]{"ec-3", "mp4a.a6", "ac-3", "mp4a.a5", "mp4a.40"};
        tunneledPlaybackEnabled = false;
        // EXACT is the default seek mode.
        seekMode = SeekMode.EXACT;
        forcedSubtitleCallback = null;
    }

    //Parcelable part used to transfer data over
    private PlaybackConfiguration(Parcel in) {
        super(in);
        // Each boolean is one byte, and only 1 reads as true. These reads must stay in the exact
        // order that writeToParcel writes.
        autoplayEnabled = in.readByte() == 1;
        muted = in.readByte() == 1;
        timeShiftEnabled = in.readByte() == 1;
        // createStringArray returns null when a null array was written, so a cleared codec list
        // stays null.
        videoCodecPriority = in.createStringArray();
        audioCodecPriority = in.createStringArray();
        tunneledPlaybackEnabled = in.readByte() == 1;
        seekMode = in.readParcelable(SeekMode.class.getClassLoader());
        // A callback that was not Parcelable was written as null, so it comes back null here.
        forcedSubtitleCallback = in.readParcelable(ForcedSubtitleCallback.class.getClassLoader());
    }

    public static final Parcelable.Creator<PlaybackConfiguration> CREATOR = new Parcelable.Creator<PlaybackConfiguration>() {
        public PlaybackConfiguration createFromParcel(Parcel in) {
            return new PlaybackConfiguration(in);
        }

        public PlaybackConfiguration[] newArray(int size) {
            return new PlaybackConfiguration[size];
        }
    };

    /**
     * Specify if the player should autoplay.
     * @param autoplayEnabled Autoplay definition.
     */
    public void setAutoplayEnabled(boolean autoplayEnabled) {
        this.autoplayEnabled = autoplayEnabled;
    }

    /**
     * Specify if the player should be muted.
     * @param muted Muted property definition.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Returns if autoplay is enabled (default value: {@code false}).
     * @return {@code true} if autoplay is enabled, otherwise {@code false}.
     */
    public boolean isAutoplayEnabled() {
        return autoplayEnabled;
    }

    @Deprecated
    public boolean getAutoplayEnabled() {
        return isAutoplayEnabled();
    }

    /**
     * Returns if the player is muted (default value: {@code false}).
     * @return {@code true} if the player is muted, otherwise {@code false}.
     */
    public boolean isMuted() {
        return muted;
    }

    @Deprecated
    public boolean getMuted() {
        return isMuted();
    }

    /**
     * Enable the possibility to seek backwards in a live stream
     * @param timeShiftEnabled Time Shift property definition.
     */

    public void setTimeShiftEnabled(boolean timeShiftEnabled) {
        this.timeShiftEnabled = timeShiftEnabled;
    }

    /**
     * Returns if time shift is enabled (default value: {@code true}).
     * @return {@code true} if time shift is enabled, otherwise {@code false}.
     */
    public boolean isTimeShiftEnabled() {
        return this.timeShiftEnabled;
    }

    @Deprecated
    public boolean getTimeShiftEnabled() {
        return isTimeShiftEnabled();
    }

    /**
     * Define a list of preferred codecs.
     * @param priority List of preferred codecs
     */
    public void setVideoCodecPriority(String[] priority) {
        this.videoCodecPriority = priority;
    }

    /**
     * Returns the list of preferred video codecs (default value: {@code av1, hevc, hvc, vp9, avc}).
     * @return The list of preferred video codecs
     */
    public String[] getVideoCodecPriority() {
        return this.videoCodecPriority;
    }

    /**
     * Define a list of preferred audio codecs.
     * @param priority List of preferred audio codecs
     */
    public void setAudioCodecPriority(String[] priority) {
        this.audioCodecPriority = priority;
    }

    /**
     * Returns the list of preferred audio codecs (default value: {@code ec-3, mp4a.a6, ac-3, mp4a.a5, mp4a.40}).
     * @return The list of preferred audio codecs
     */
    public String[] getAudioCodecPriority() {
        return this.audioCodecPriority;
    }

    /**
     * Enables tunneling, if format and device supports it (default value: {@code false}).
     * @param tunneledPlaybackEnabled {@code true} to enable tunneling, {@code false} to disable it
     * @see <a href="https://developer.android.com/guide/topics/media/exoplayer#tunneling">https://developer.android.com/guide/topics/media/exoplayer#tunneling</a>
     */
    public void setTunneledPlaybackEnabled(boolean tunneledPlaybackEnabled) {
        this.tunneledPlaybackEnabled = tunneledPlaybackEnabled;
    }

    /**
     * Returns if tunneling is enabled (default value: {@code false}).
     * @return {@code true} if tunneling is enabled, otherwise {@code false}.
     */
    public boolean isTunneledPlaybackEnabled() {
        return this.tunneledPlaybackEnabled;
    }

    /**
     * Returns the seek mode (default value: {@link com.bitmovin.player.config.SeekMode#EXACT})
     *
     * @return seek mode
     */
    public SeekMode getSeekMode() {
        return seekMode;
    }

    /**
     *  Defines the seek mode that should be used by the player
     * @param seekMode Seek mode definition.
     */
    public void setSeekMode(@NonNull SeekMode seekMode) {
        s.a.a.b.c.a(seekMode);
        this.seekMode = seekMode;
    }

    /**
     * Returns the forced subtitle callback.
     * @return The forced subtitle callback.
     */
    @Nullable
    public ForcedSubtitleCallback getForcedSubtitleCallback() {
        return forcedSubtitleCallback;
    }

    /**
     * Sets a custom callback to select a forced subtitle track automatically.
     * @param forcedSubtitleCallback Callback to control the initial subtitle track selection default is no automatic subtitle selection
     */
    public void setForcedSubtitleCallback(@Nullable ForcedSubtitleCallback forcedSubtitleCallback) {
        this.forcedSubtitleCallback = forcedSubtitleCallback;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is autoplay, muted, time shift, video codecs, audio codecs, tunneling, seek
        // mode, callback. It must match the private Parcel constructor.
        dest.writeByte(autoplayEnabled ? (byte)1 : (byte)0);
        dest.writeByte(muted ? (byte)1 : (byte)0);
        dest.writeByte(timeShiftEnabled ? (byte)1 : (byte)0);
        dest.writeStringArray(videoCodecPriority);
        dest.writeStringArray(audioCodecPriority);
        dest.writeByte(tunneledPlaybackEnabled ? (byte)1 : (byte)0);
        dest.writeParcelable(seekMode, flags);
        // Only Parcelable callbacks survive parcelling. Any other callback is written as null and
        // is lost in the copy.
        dest.writeParcelable(forcedSubtitleCallback instanceof Parcelable ? (Parcelable)forcedSubtitleCallback : null, flags);
    }
}
