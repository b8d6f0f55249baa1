/*
 * Serializes the argument-free PlayerEvent.Active as an empty structure, and when reading one it
 * builds a fresh instance and rejects any field it finds.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object ActiveSerializer : KSerializer<PlayerEvent.Active> {

    /**
     * Zero elements under the event's fully qualified serial name; the null fills the
     * generated-serializer slot.
     */
    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Active",
        null,
        0
    )

    override fun deserialize(decoder: Decoder): PlayerEvent.Active {
        val composite = decoder.beginStructure(descriptor)
        // A sequential decoder has nothing to hand over, so only the indexed path checks that the
        // first index is already DECODE_DONE.
        if (!composite.decodeSequentially()) {
            val index = composite.decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw SerializationException("An unknown field for index $index")
            }
        }
        composite.endStructure(descriptor)
        return PlayerEvent.Active()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Active) {
        val composite = encoder.beginStructure(descriptor)
        composite.endStructure(descriptor)
    }
}
