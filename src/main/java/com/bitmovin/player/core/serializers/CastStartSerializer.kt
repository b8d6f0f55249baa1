/*
 * Serializes PlayerEvent.CastStart as an empty structure and rebuilds it from one, because the
 * event carries no data. The descriptor declares zero elements, so encoding only opens and closes
 * the structure, and decoding only checks that nothing is inside.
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
internal object CastStartSerializer : KSerializer<PlayerEvent.CastStart> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastStart", null, 0)

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastStart) {
        encoder.encodeStructure(descriptor) {
            // No fields to encode
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastStart {
        decoder.decodeStructure(descriptor) {
            // No fields to decode, so any element is unknown
            if (!decodeSequentially()) {
                // One index request is enough: with zero elements the first index must be
                // DECODE_DONE. Sequential decoding skips this check altogether.
                val i = decodeElementIndex(descriptor)
                if (i != CompositeDecoder.DECODE_DONE) {
                    throw SerializationException("An unknown field for index $i")
                }
            }
        }

        // Nothing from the input is used; each call returns a new, empty event.
        return PlayerEvent.CastStart()
    }
}
