/*
 * Holds one offline tweak flag, shouldAutomaticallyHandleDrmLicenses, which defaults to true, and
 * writes it to a Parcel and reads it back.
 */
package com.bitmovin.player.offline

import android.os.Parcel
import android.os.Parcelable

import com.bitmovin.player.config.Configuration

class OfflineTweaksConfiguration(val shouldAutomaticallyHandleDrmLicenses: Boolean = true) : Configuration() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is written as 1 or 0 because it is stored as an int.
        parcel.writeInt(if (shouldAutomaticallyHandleDrmLicenses) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OfflineTweaksConfiguration> = OfflineTweaksParcelCreator()
    }

    class OfflineTweaksParcelCreator : Parcelable.Creator<OfflineTweaksConfiguration> {

        override fun createFromParcel(parcel: Parcel): OfflineTweaksConfiguration {
            // Any nonzero int reads back as true, so both 1 and unexpected values give true and
            // only 0 gives false.
            return OfflineTweaksConfiguration(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<OfflineTweaksConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
