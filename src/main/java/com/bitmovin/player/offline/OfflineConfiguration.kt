/*
 * Carries the offline download settings: the limits on whole and segment downloads running at
 * once, the ExoPlayer Requirements for running downloads, and a nested tweaks configuration.
 * writeToParcel and OfflineConfigurationParcelCreator must use the same field order: two ints,
 * then the requirements, then the tweaks.
 */
package com.bitmovin.player.offline

import android.os.Parcel
import android.os.Parcelable

import com.bitmovin.player.config.Configuration
import com.bitmovin.player.offline.service.BitmovinDownloadService
import com.google.android.exoplayer2.scheduler.Requirements

/**
 * With no arguments, up to three downloads and three segment downloads may run at once.
 */
class OfflineConfiguration(var maxSimultaneousDownloads: Int = 3, var maxSimultaneousSegmentDownloads: Int = 3,
                           var requirements: Requirements = BitmovinDownloadService.DEFAULT_REQUIREMENTS,
                           val tweaksConfiguration: OfflineTweaksConfiguration = OfflineTweaksConfiguration()) : Configuration() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(maxSimultaneousDownloads)
        parcel.writeInt(maxSimultaneousSegmentDownloads)
        requirements.writeToParcel(parcel, 0)
        tweaksConfiguration.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OfflineConfiguration> = OfflineConfigurationParcelCreator()
    }

    class OfflineConfigurationParcelCreator : Parcelable.Creator<OfflineConfiguration> {

        override fun createFromParcel(parcel: Parcel): OfflineConfiguration {
            // Arguments are evaluated left to right, so the first readInt fills
            // maxSimultaneousDownloads and the second maxSimultaneousSegmentDownloads, matching
            // the write order.
            return OfflineConfiguration(parcel.readInt(), parcel.readInt(), Requirements.CREATOR.createFromParcel(parcel),
                    OfflineTweaksConfiguration.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<OfflineConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
