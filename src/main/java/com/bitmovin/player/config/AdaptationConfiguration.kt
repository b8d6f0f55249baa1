package com.bitmovin.player.config

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.config.adaptation.VideoAdaptation
import h.e.e.y.c

/**
 * A configuration class to configure bitrate adaptation
 */
class AdaptationConfiguration(
        /**
         * Defines the initial video quality that is selected at the beginning of playback.
         * If set to `-1` the start video quality is selected by the player per default.
         */
        var startupBitrate: Int = -1,

        /**
         * The highest video bitrate in bits per second that the player may automatically select.
         * By default, there is no maximum bitrate limitation set.
         */
        var maxSelectableVideoBitrate: Int = DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE,

        /**
         * Sets if the player should pause playback at certain events
         * at which larger amounts of video data need to be requested from the server.
         * By default this behavior is activated.
         */
        @field:c("allowRebuffering") var isAllowRebuffering: Boolean = true,

        /**
         * Sets if the player pre-buffers media segments if buffer level allows.
         * By default this behavior is activated.
         */
        var preload: Boolean = DEFAULT_PRELOAD
) : Configuration() {
    /**
     * Not written to the parcel, so it is null after a parcel round trip.
     */
    var videoAdaptation: VideoAdaptation? = null

    /**
     * Fixed layout of four ints; Creator must read them back in this exact order. Booleans travel
     * as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(startupBitrate)
        parcel.writeInt(maxSelectableVideoBitrate)
        parcel.writeInt(if (isAllowRebuffering) 1 else 0)
        parcel.writeInt(if (preload) 1 else 0)
    }

    class Creator : Parcelable.Creator<AdaptationConfiguration> {
        /**
         * Argument order matches writeToParcel; any nonzero int is read as true.
         */
        override fun createFromParcel(parcel: Parcel) = AdaptationConfiguration(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0)

        override fun newArray(size: Int): Array<AdaptationConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Int.MAX_VALUE means no upper limit on the selectable bitrate.
         */
        @JvmStatic
        val DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE = Int.MAX_VALUE

        @JvmStatic
        val DEFAULT_PRELOAD = true

        @JvmField
        val CREATOR: Parcelable.Creator<AdaptationConfiguration> = Creator()
    }
}
