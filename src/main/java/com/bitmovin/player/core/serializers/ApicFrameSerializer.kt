/*
 * Copies an ApicFrame into a surrogate data class and writes that with the surrogate's generated
 * serializer, so both the descriptor and the encoded shape come from the surrogate.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.ApicFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Encodes an ApicFrame through its surrogate; decoding is not supported.
internal object ApicFrameSerializer : KSerializer<ApicFrame> {
    /**
     * Borrowing the surrogate's descriptor keeps the declared schema in step with what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = ApicFrameSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ApicFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: ApicFrame) {
        // Values pass by position, so this order must match the surrogate's constructor
        // parameters.
        val surrogate = ApicFrameSurrogate(
            value.mimeType,
            value.description,
            value.pictureType,
            value.pictureData,
            value.id,
            value.type,
        )
        encoder.encodeSerializableValue(ApicFrameSurrogate.serializer(), surrogate)
    }
}
