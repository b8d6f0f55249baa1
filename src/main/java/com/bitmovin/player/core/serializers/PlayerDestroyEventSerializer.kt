/*
 * Reads and writes PlayerEvent.Destroy as an empty structure with a fixed serial name and no
 * elements. deserialize accepts only a structure that is already finished, and serialize emits
 * nothing between begin and end.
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
internal object PlayerDestroyEventSerializer : KSerializer<PlayerEvent.Destroy> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Destroy", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.Destroy {
        return decoder.decodeStructure(descriptor) {
            // Only non-sequential decoders are asked for an index; any index other than
            // DECODE_DONE means a field is present, which this zero-element descriptor cannot
            // hold.
            if (!decodeSequentially()) {
                val index = decodeElementIndex(descriptor)
                if (index != CompositeDecoder.DECODE_DONE) {
                    throw SerializationException("An unknown field for index $index")
                }
            }
            // Destroy carries no data, so a new instance stands for every decoded value.
            PlayerEvent.Destroy()
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Destroy) {
        encoder.encodeStructure(descriptor) {
        }
    }
}
