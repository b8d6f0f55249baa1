/*
 * Encodes a ScteMessage by wrapping its key, value and type in a ScteMessageSurrogate and writing
 * that with the surrogate's generated serializer. Despite its name, the object is typed on
 * ScteMessage itself, not on the surrogate.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.scte.ScteMessage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ScteMessageSurrogateSerializer : KSerializer<ScteMessage> {
    // Shares the surrogate's descriptor; only encoding is supported.
    override val descriptor: SerialDescriptor = ScteMessageSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ScteMessageSurrogate not implemented")
    }

    override fun serialize(encoder: Encoder, value: ScteMessage) {
        val surrogate = ScteMessageSurrogate(
            key = value.key,
            value = value.value,
            type = value.type,
        )

        // Writing through the surrogate's serializer keeps the output consistent with the
        // descriptor declared above.
        encoder.encodeSerializableValue(ScteMessageSurrogate.serializer(), surrogate)
    }
}
