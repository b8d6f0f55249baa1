/*
 * Encodes PlayerEvent.CastPaused as an empty structure and decodes it back into a new instance, so
 * only the event's type is carried in the data.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CastPausedSerializer : KSerializer<PlayerEvent.CastPaused> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastPaused")

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastPaused) {
        // Beginning and ending the structure still produces an empty structure, which is the only
        // input the decoder below accepts.
        val compositeOutput = encoder.beginStructure(descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastPaused {
        decoder.beginStructure(descriptor).apply {
            // A sequential decoder has nothing to read. Otherwise the loop accepts only
            // DECODE_DONE, so any element in the input throws.
            if (!decodeSequentially()) {
                mainLoop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@mainLoop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
            endStructure(descriptor)
        }
        // Nothing is read from the input, so each decode builds a new event with no arguments.
        return PlayerEvent.CastPaused()
    }

}
