package com.bitmovin.player.api.live

import android.os.Parcel
import android.os.Parcelable

/**
 * Configuration for a target synchronization algorithm relative to a specific target.
 * Depending on the configuration, it can be used to reach a target by only seeking, only changing the playback rate, or a combination of both.
 *
 * @param seekThreshold The threshold value for seeking with an absolute deviation in seconds from the target. Default is in [DEFAULT_SEEK_THRESHOLD], will be used if not set.
 * @param playbackRate The playback rate to be used for catch up to get a configured state from the chosen target.
 */
data class TargetSynchronizationConfig(
    var seekThreshold: Double = DEFAULT_SEEK_THRESHOLD,
    var playbackRate: Float,
) : Parcelable {
    companion object {
        /**
         * No finite deviation can exceed this default threshold.
         */
        const val DEFAULT_SEEK_THRESHOLD = Double.POSITIVE_INFINITY
        const val DEFAULT_PLAYBACK_RATE_CATCHUP = 1.2f
        const val DEFAULT_PLAYBACK_RATE_FALLBACK = 0.95f

        @JvmField
        val CREATOR: Parcelable.Creator<TargetSynchronizationConfig> = Creator()
    }

    class Creator : Parcelable.Creator<TargetSynchronizationConfig> {
        /**
         * Positional: the double is seekThreshold and the float is playbackRate, matching the
         * order writeToParcel uses.
         */
        override fun createFromParcel(parcel: Parcel) =
            TargetSynchronizationConfig(parcel.readDouble(), parcel.readFloat())

        override fun newArray(size: Int): Array<TargetSynchronizationConfig?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * Writes no leading flag or length, so SourceLiveConfig embeds these two values directly
     * inside its own parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(seekThreshold)
        parcel.writeFloat(playbackRate)
    }
}
