/*
 * Serializes PlayerEvent.CastAvailable as an empty structure. The descriptor declares zero
 * elements, serialize writes only the structure's begin and end, and deserialize only checks that
 * no field is present before building a fresh event.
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

@Suppress("UNUSED_PARAMETER")
@OptIn(InternalSerializationApi::class)
internal object CastAvailableSerializer: KSerializer<PlayerEvent.CastAvailable> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastAvailable", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.CastAvailable {
        decoder.decodeStructure(descriptor) {
            // With no elements, a non-sequential decoder must report DECODE_DONE straight away;
            // any other index means the input carried a field, which is rejected.
            if (!decodeSequentially()) {
                val index = decodeElementIndex(descriptor)
                if (index != CompositeDecoder.DECODE_DONE) {
                    throw SerializationException("An unknown field for index $index")
                }
            }
        }

        return PlayerEvent.CastAvailable()
    }

    /**
     * The event has no data to write, yet the empty block still makes the encoder emit an empty
     * structure rather than nothing.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.CastAvailable) {
        encoder.encodeStructure(descriptor) {
        }
    }
}
