package com.bitmovin.player.api.live

import android.os.Parcel
import android.os.Parcelable

/**
 * Defines configuration for a live [com.bitmovin.player.api.source.Source].
 *
 * @param targetLatency  the target latency from the live edge in seconds
 * @param catchupConfig target synchronization configuration for seeking towards the target latency via playback rate,
 * e.g. playback rate greater than normal, default playback rate is [TargetSynchronizationConfig.DEFAULT_PLAYBACK_RATE_CATCHUP]
 * @param fallbackConfig fallback configuration for seeking towards the target latency,
 * e.g. playback rate lower than normal, default playback rate is [TargetSynchronizationConfig.DEFAULT_PLAYBACK_RATE_FALLBACK]
 * @param minTimeShiftBufferDepth minimum time shift buffer depth for live streams in seconds,
 * default is [com.bitmovin.player.api.live.SourceLiveConfig.DEFAULT_MIN_TIME_SHIFT_BUFFER_DEPTH]
 */
data class SourceLiveConfig(
    var targetLatency: Double? = null,
    var catchupConfig: TargetSynchronizationConfig = TargetSynchronizationConfig(
        playbackRate = TargetSynchronizationConfig.DEFAULT_PLAYBACK_RATE_CATCHUP,
    ),
    var fallbackConfig: TargetSynchronizationConfig = TargetSynchronizationConfig(
        playbackRate = TargetSynchronizationConfig.DEFAULT_PLAYBACK_RATE_FALLBACK,
    ),
    var minTimeShiftBufferDepth: Double = DEFAULT_MIN_TIME_SHIFT_BUFFER_DEPTH,
) : Parcelable {
    companion object {
        const val DEFAULT_MIN_TIME_SHIFT_BUFFER_DEPTH = -40.0

        @JvmField
        val CREATOR: Parcelable.Creator<SourceLiveConfig> = Creator()
    }

    class Creator : Parcelable.Creator<SourceLiveConfig> {
        /**
         * Reads fields in exactly the order writeToParcel writes them: flag, optional latency,
         * catchup, fallback, minimum depth. Changing the order on one side shifts every later
         * value.
         */
        override fun createFromParcel(parcel: Parcel): SourceLiveConfig =
            SourceLiveConfig(
                targetLatency = if (parcel.readInt() == 0) {
                    // A zero flag means no latency double was written, so none is read here.
                    null
                } else {
                    parcel.readDouble()
                },
                catchupConfig = TargetSynchronizationConfig.CREATOR.createFromParcel(parcel),
                fallbackConfig = TargetSynchronizationConfig.CREATOR.createFromParcel(parcel),
                minTimeShiftBufferDepth = parcel.readDouble(),
            )

        override fun newArray(size: Int): Array<SourceLiveConfig?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading flag marks whether the nullable target latency follows
        val latency = targetLatency
        if (latency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(latency)
        }
        // Nested configs are written inline without a flag of their own, so they can never be null
        // and their CREATOR reads them back directly.
        catchupConfig.writeToParcel(parcel, flags)
        fallbackConfig.writeToParcel(parcel, flags)
        parcel.writeDouble(minTimeShiftBufferDepth)
    }
}
