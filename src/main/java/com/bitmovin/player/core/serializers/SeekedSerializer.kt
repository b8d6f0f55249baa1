/*
 * Maps PlayerEvent.Seeked, which has no elements, to and from an empty structure. deserialize
 * returns a new event once the structure ends. serialize writes only the structure's boundaries.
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
internal object SeekedSerializer : KSerializer<PlayerEvent.Seeked> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Seeked",
        null,
        0,
    )

    override fun deserialize(decoder: Decoder): PlayerEvent.Seeked {
        val serialDesc = descriptor

        decoder.decodeStructure(serialDesc) {
            // Zero elements are declared, so a sequential format has nothing to read. In the loop,
            // any reported index throws.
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

        // Nothing from the input reaches the event, so every successful decode returns an
        // equivalent new instance.
        return PlayerEvent.Seeked()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Seeked) {
        val serialDesc = descriptor

        // The empty block still emits the begin and end of the structure, for example {} in JSON.
        encoder.encodeStructure(serialDesc) {
        }
    }
}
