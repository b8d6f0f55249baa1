/*
 * Holds the messaging configuration and makes it Parcelable by hand. writeToParcel writes the
 * fields in a fixed order, and CREATOR reads them back in that same order.
 */
package com.salesforce.android.smi.core

import android.os.Parcel
import android.os.Parcelable
import java.net.URL

/**
 * The core messaging configuration: the service address, the organization and the deployment's
 * developer name. Debug logging is off and no extra headers are sent unless given.
 */
data class CoreConfiguration @JvmOverloads constructor(
    override val serviceAPI: URL,
    override val organizationId: String,
    override val developerName: String,
    override val isDebugEnabled: Boolean = false,
    override val headers: Map<String, String> = emptyMap()
) : Configuration {

    override fun describeContents(): Int = 0

    /**
     * Headers are written as a count followed by alternating key and value strings, so a reader
     * must take them in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(serviceAPI)
        out.writeString(organizationId)
        out.writeString(developerName)
        out.writeInt(if (isDebugEnabled) 1 else 0)
        out.writeInt(headers.size)
        headers.forEach { (key, value) -> out.writeString(key); out.writeString(value) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoreConfiguration> = object : Parcelable.Creator<CoreConfiguration> {
            // Null strings read back become empty strings, any nonzero int becomes true, and the
            // header map is rebuilt from the written count.
            override fun createFromParcel(parcel: Parcel) = CoreConfiguration(
                parcel.readSerializable() as URL,
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readInt() != 0,
                (0 until parcel.readInt()).associate { parcel.readString().orEmpty() to parcel.readString().orEmpty() }
            )

            override fun newArray(size: Int): Array<CoreConfiguration?> = arrayOfNulls(size)
        }
    }
}
