package com.bitmovin.player.api.decoder

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.core.parcel.ParcelCodec

/**
 * Configuration object that provides player-wide configurations for the decoders.
 *
 * @param decoderPriorityProvider An optional provider to override the media codec priorities.
 */
data class DecoderConfig(
    val decoderPriorityProvider: DecoderPriorityProvider? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The provider is the only field in the parcel and goes through ParcelCodec's serializer,
        // so createFromParcel must read it back with that same serializer.
        ParcelCodec.serializer.write(decoderPriorityProvider, out, flags)
    }

    class Creator : Parcelable.Creator<DecoderConfig> {

        override fun createFromParcel(parcel: Parcel): DecoderConfig {
            return DecoderConfig(ParcelCodec.serializer.create(parcel))
        }

        override fun newArray(size: Int): Array<DecoderConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Builder for a [DecoderConfig].
     */
    class Builder {

        /**
         * Starts from DEFAULT's provider, so calling build() without any setter gives the same
         * provider as DEFAULT.
         */
        private var decoderPriorityProvider: DecoderPriorityProvider? = DEFAULT.decoderPriorityProvider

        /**
         * Sets a decoder priority provider to override decoders (MediaCodecInfo) priority.
         * This provider gives you control over how decoders are selected for different media types and
         * contexts (e.g. main video vs ads).
         *
         * @param decoderPriorityProvider The provider that will override the decoders priority.
         */
        fun setDecoderPriorityProvider(decoderPriorityProvider: DecoderPriorityProvider) = apply {
            this.decoderPriorityProvider = decoderPriorityProvider
        }

        fun build() = DecoderConfig(
            decoderPriorityProvider = decoderPriorityProvider
        )
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<DecoderConfig> = Creator()

        @JvmField val DEFAULT: DecoderConfig = DecoderConfig()
    }
}
