package com.bitmovin.player.api.decoder

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.media.MediaType

/**
 * Interface for providing custom decoder priority logic.
 * Implementations of this interface can override the default decoder selection logic
 * based on the preferred list of decoders along with a context object.
 */
interface DecoderPriorityProvider {

    /**
     * Called to obtain a prioritized list of decoders for a specific media type and context.
     *
     * @param context DecoderContext providing information about the media content being decoded.
     * @param preferredDecoders List of preferred decoders that are picked by the player by default.
     *
     * @return A list of decoders in the order they should be tried.
     * The first decoder in the list will be the preferred decoder to use
     * for the specific content and context as determined by the implementation.
     */
    fun overrideDecodersPriority(context: DecoderContext, preferredDecoders: List<MediaCodecInfo>): List<MediaCodecInfo>

    /**
     * Data class containing context information for a decoder selection request.
     *
     * @property mediaType Type of media being decoded.
     * @property isAd Flag indicating if the media content is an ad.
     */
    data class DecoderContext(
        val mediaType: MediaType,
        val isAd: Boolean
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The enum is stored by its name, so reordering MediaType constants is harmless, but
            // renaming one makes valueOf throw on read.
            out.writeString(mediaType.name)
            // The flag is written as 1 or 0; the reader treats any nonzero value as true.
            out.writeInt(if (isAd) 1 else 0)
        }

        class Creator : Parcelable.Creator<DecoderContext> {
            override fun createFromParcel(parcel: Parcel): DecoderContext {
                // Reads must follow the write order: media type name first, then the ad flag. A
                // null name fails at the !! with a NullPointerException.
                return DecoderContext(
                    mediaType = MediaType.valueOf(parcel.readString()!!),
                    isAd = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<DecoderContext?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DecoderContext> = Creator()
        }
    }
}
