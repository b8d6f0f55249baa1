/*
 * Parcelable holder for one transcript setting, which allows download when no argument is given.
 * writeToParcel stores the flag as an int and CREATOR reads it back in the same order, so the two
 * must change together.
 */
package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

import android.os.Parcel
import android.os.Parcelable

public data class TranscriptConfiguration(
    /**
     * Returns true if the transcript can be downloaded by the customer, otherwise false.
     **/
    public val allowTranscriptDownload: Boolean = true
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TranscriptConfiguration> {
            override fun createFromParcel(parcel: Parcel) = TranscriptConfiguration(
                allowTranscriptDownload = parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<TranscriptConfiguration?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 1 for true and 0 for false; createFromParcel treats any nonzero value as true.
        parcel.writeInt(if (allowTranscriptDownload) 1 else 0)
    }
}
