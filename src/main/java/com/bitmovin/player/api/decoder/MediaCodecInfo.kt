package com.bitmovin.player.api.decoder

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a matching codec for a certain mime type.
 *
 * @param name The name of the codec to use.
 * @param isSoftware Whether the codec is a software decoder.
 */
data class MediaCodecInfo(
    val name: String,
    val isSoftware: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The name is written first and the flag second, matching createFromParcel. The flag is
        // encoded as 1 or 0.
        out.writeString(name)
        out.writeInt(if (isSoftware) 1 else 0)
    }

    class Creator : Parcelable.Creator<MediaCodecInfo> {
        override fun createFromParcel(parcel: Parcel): MediaCodecInfo {
            // A missing name fails at the !! instead of producing a MediaCodecInfo with a null
            // name.
            return MediaCodecInfo(
                name = parcel.readString()!!,
                isSoftware = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MediaCodecInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MediaCodecInfo> = Creator()
    }
}
