/*
 * Encodes Metadata by copying its entries and start time into a MetadataSurrogate and writing that
 * with the surrogate's generated serializer, which also supplies the descriptor. Decoding always
 * throws NotImplementedError.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.Metadata
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object MetadataSerializer: KSerializer<Metadata> {
    override val descriptor: SerialDescriptor = MetadataSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing =
        throw NotImplementedError("Deserializing Metadata not implemented")

    override fun serialize(encoder: Encoder, value: Metadata) {
        val surrogate = MetadataSurrogate(
            entries = List(value.length()) { value[it]!! },
            startTime = value.startTime
        )

        encoder.encodeSerializableValue(MetadataSurrogate.serializer(), surrogate)
    }
}
