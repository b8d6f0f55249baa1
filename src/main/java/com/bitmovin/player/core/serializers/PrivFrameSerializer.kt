/*
 * Encodes a PrivFrame by copying its owner, private data, id and type into a PrivFrameSurrogate,
 * then writing that surrogate with the surrogate's generated serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.PrivFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializer(forClass = PrivFrame::class)
internal object PrivFrameSerializer : KSerializer<PrivFrame> {
    /**
     * The descriptor is taken from the surrogate so that it describes exactly the shape that
     * serialize writes.
     */
    override val descriptor = PrivFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: PrivFrame) {
        // Arguments are passed by position, so they must follow the surrogate constructor's order.
        val surrogate = PrivFrameSurrogate(value.owner, value.privateData, value.id, value.type)
        return encoder.encodeSerializableValue(PrivFrameSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing PrivFrame not implemented")
    }
}
