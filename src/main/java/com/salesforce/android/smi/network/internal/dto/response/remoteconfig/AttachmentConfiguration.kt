/*
 * Carries one flag, which allows attachments by default, through a Parcel as a single int.
 */
package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

import android.os.Parcel
import android.os.Parcelable

/** Whether the user may send attachments to the agent. */
data class AttachmentConfiguration(
    val endUserToAgent: Boolean = true
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AttachmentConfiguration> {
            // Any non-zero int reads as true; writeToParcel writes 1 or 0.
            override fun createFromParcel(parcel: Parcel) = AttachmentConfiguration(endUserToAgent = parcel.readInt() != 0)
            override fun newArray(size: Int): Array<AttachmentConfiguration?> = arrayOfNulls(size)
        }
    }

    /**
     * 0: no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (endUserToAgent) 1 else 0)
    }
}
