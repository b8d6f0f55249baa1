package com.salesforce.android.smi.network.data.domain.dorveno

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable so it can be passed in an Intent or Bundle; display defaults to an empty string.
 */
data class DorveNoLabels(
    val display: String = ""
) : Parcelable {
    // Written out by hand as the @Parcelize plugin would generate it (no parcelize plugin in this build).
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(display)
    }

    companion object CREATOR : Parcelable.Creator<DorveNoLabels> {
        override fun createFromParcel(source: Parcel): DorveNoLabels = DorveNoLabels(source.readString() ?: "")
        override fun newArray(size: Int): Array<DorveNoLabels?> = arrayOfNulls(size)
    }
}
