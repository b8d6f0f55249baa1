/*
 * Maps PlayerEvent.CastTimeUpdated, which has no elements, to and from an empty structure.
 * deserialize opens and closes the structure, then builds a new event. serialize writes the
 * structure's opening and closing with nothing between.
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
internal object CastTimeUpdatedSerializer : KSerializer<PlayerEvent.CastTimeUpdated> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.CastTimeUpdated",
        null,
        0,
    )

    override fun deserialize(decoder: Decoder): PlayerEvent.CastTimeUpdated {
        val serialDesc = descriptor

        decoder.decodeStructure(serialDesc) {
            // A sequential format has nothing to read here, so the branch is empty. In the loop,
            // any reported index throws because the descriptor declares zero elements.
            if (decodeSequentially()) {
            } else {
                while (true) {
                    when (val decIndex = decodeElementIndex(serialDesc)) {
                        CompositeDecoder.DECODE_DONE -> break

                        else -> throw SerializationException("An unknown field for index $decIndex")
                    }
                }
            }
        }

        // Each call returns a new instance, and nothing from the input reaches it.
        return PlayerEvent.CastTimeUpdated()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastTimeUpdated) {
        val serialDesc = descriptor

        // The empty block still emits the structure's begin and end, so a JSON encoder writes {}.
        encoder.encodeStructure(serialDesc) {
        }
    }
}
