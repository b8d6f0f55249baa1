/*
 * Encodes PlayerEvent.TimeShifted as an empty structure. Decoding opens and closes a structure
 * with no elements, then returns a fresh TimeShifted. No state of the event is carried, so every
 * decoded value is a new instance.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object TimeShiftedSerializer : KSerializer<PlayerEvent.TimeShifted> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.PlayerEvent.TimeShifted",
            null,
            0,
        )

    /**
     * Opening and closing the structure still produces an empty structure rather than nothing.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.TimeShifted) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.TimeShifted {
        val localDescriptor = descriptor
        val input = decoder.beginStructure(localDescriptor)
        // With no elements declared, any index other than DECODE_DONE means unexpected input and
        // throws SerializationException.
        if (!input.decodeSequentially()) {
            val code = input.decodeElementIndex(localDescriptor)
            if (code != CompositeDecoder.DECODE_DONE) {
                throw SerializationException("An unknown field for index $code")
            }
        }
        // Only one index is read in the non-sequential path, so the input must end immediately
        // after the structure opens.
        input.endStructure(localDescriptor)
        return PlayerEvent.TimeShifted()
    }
}
