/*
 * Serializer for the StallEnded event, which carries no data. The descriptor declares zero
 * elements, and serialize opens and closes an empty structure, which is an empty object in JSON.
 * deserialize accepts only an empty structure, then returns a new event instance.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object StallEndedSerializer : KSerializer<PlayerEvent.StallEnded> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.StallEnded",
        null,
        0,
    )

    override fun serialize(encoder: Encoder, value: PlayerEvent.StallEnded) {
        encoder.encodeStructure(descriptor) {}
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.StallEnded {
        return decoder.decodeStructure(descriptor) {
            // In non-sequential mode a single index is read; because the descriptor has no
            // elements, anything other than DECODE_DONE means unexpected content and is rejected.
            if (!decodeSequentially()) {
                val index = decodeElementIndex(descriptor)
                if (index != DECODE_DONE) {
                    throw SerializationException("An unknown field for index $index")
                }
            }
            // The value of the decodeStructure block becomes the result, so each call yields a
            // fresh StallEnded.
            PlayerEvent.StallEnded()
        }
    }
}
