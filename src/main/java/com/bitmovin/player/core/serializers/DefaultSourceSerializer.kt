/*
 * Writes a SourceItem by turning it into a SourceSurrogate that holds only its id and config, then
 * hands that surrogate to its own serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.model.SourceItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultSourceSerializer : KSerializer<SourceItem> {
    /**
     * The descriptor is taken from SourceSurrogate's serializer, so it describes the same shape
     * that serialize writes.
     */
    override val descriptor: SerialDescriptor = SourceSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing DefaultSource not implemented")
    }

    override fun serialize(encoder: Encoder, value: SourceItem) {
        encoder.encodeSerializableValue(SourceSurrogate.serializer(), SourceSurrogate(value.id, value.config))
    }
}
