/*
 * Encodes DefaultAdData one way: it copies four fields into a BitmovinAdDataSurrogate and
 * delegates to that surrogate's serializer. The descriptor is borrowed from the surrogate, so the
 * declared schema matches what is written. Decoding is not supported and always throws.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads2.DefaultAdData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultBitmovinAdDataSerializer : KSerializer<DefaultAdData> {
    override val descriptor: SerialDescriptor = BitmovinAdDataSurrogate.serializer().descriptor

    /**
     * The return type is Nothing because any decode attempt throws NotImplementedError.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing DefaultBitmovinAdData not implemented")
    }

    override fun serialize(
        encoder: Encoder,
        value: DefaultAdData,
    ) {
        // Only mimeType, bitrate, minBitrate and maxBitrate are carried over, and any other data
        // on the value is not written.
        BitmovinAdDataSurrogate(
            mimeType = value.mimeType,
            bitrate = value.bitrate,
            minBitrate = value.minBitrate,
            maxBitrate = value.maxBitrate,
        ).let { encoder.encodeSerializableValue(BitmovinAdDataSurrogate.serializer(), it) }
    }
}
