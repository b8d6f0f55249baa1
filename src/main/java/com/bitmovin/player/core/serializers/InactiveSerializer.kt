/*
 * Maps PlayerEvent.Inactive, which has no elements, to and from an empty structure. deserialize
 * accepts only an immediate end of structure and returns a new event. serialize writes an empty
 * structure.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object InactiveSerializer : KSerializer<PlayerEvent.Inactive> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Inactive",
        null,
        0,
    )

    override fun deserialize(decoder: Decoder): PlayerEvent.Inactive {
        val serialDesc = descriptor

        decoder.decodeStructure(serialDesc) {
            // With zero declared elements, a sequential format has nothing to decode, so this
            // branch does nothing.
            if (decodeSequentially()) {
            } else {
                while (true) {
                    // Only DECODE_DONE is accepted. Any element index the format reports throws
                    // SerializationException.
                    when (val decIndex = decodeElementIndex(serialDesc)) {
                        CompositeDecoder.DECODE_DONE -> break

                        else -> throw SerializationException("An unknown field for index $decIndex")
                    }
                }
            }
        }

        // No state is read from the input, so every successful call returns a new, identical
        // event.
        return PlayerEvent.Inactive()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Inactive) {
        val serialDesc = descriptor

        // The empty block still writes the structure's start and end, which gives {} in JSON.
        encoder.encodeStructure(serialDesc) {
        }
    }
}
