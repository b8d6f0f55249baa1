/*
 * Converts PlayerEvent.Muted, which carries no data, to and from an empty structure. Encoding
 * writes an empty structure. Decoding accepts only an empty one and returns a new Muted each time.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object MutedSerializer : KSerializer<PlayerEvent.Muted> {
    /**
     * An element count of 0 with no added elements describes an empty object.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Muted", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.Muted =
        decoder.decodeStructure(descriptor) {
            // The event has no elements, so any element index is unknown
            if (!decodeSequentially()) {
                // One check is enough: the first index must be DECODE_DONE, and any other index,
                // such as 0 from an unexpected key, throws.
                val index = decodeElementIndex(descriptor)
                if (index != CompositeDecoder.DECODE_DONE) {
                    throw SerializationException("An unknown field for index $index")
                }
            }
            PlayerEvent.Muted()
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Muted) {
        // The empty block still opens and closes a structure, so formats such as JSON write an
        // empty object.
        encoder.encodeStructure(descriptor) {
        }
    }
}
