/*
 * Handles PlayerEvent.Ready as a field-free structure: encoding writes only the structure's start
 * and end, and decoding returns a new Ready after checking that no field is present.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object ReadySerializer : KSerializer<PlayerEvent.Ready> {

    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Ready",
        null,
        0
    )

    override fun deserialize(decoder: Decoder): PlayerEvent.Ready {
        val composite = decoder.beginStructure(descriptor)
        // Sequential decoders skip the check because there are no elements to decode in order;
        // otherwise the first index must already be DECODE_DONE, or a SerializationException is
        // thrown.
        if (!composite.decodeSequentially()) {
            val index = composite.decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw SerializationException("An unknown field for index $index")
            }
        }
        composite.endStructure(descriptor)
        return PlayerEvent.Ready()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Ready) {
        val composite = encoder.beginStructure(descriptor)
        composite.endStructure(descriptor)
    }
}
