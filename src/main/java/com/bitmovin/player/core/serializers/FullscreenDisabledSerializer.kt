/*
 * Maps PlayerEvent.FullscreenDisabled to a structure with no elements and back again. The encoded
 * form holds no fields, so decoding just checks that the structure is empty and builds a new
 * event.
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

internal object FullscreenDisabledSerializer : KSerializer<PlayerEvent.FullscreenDisabled> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.FullscreenDisabled")

    override fun serialize(encoder: Encoder, value: PlayerEvent.FullscreenDisabled) {
        // Opening and closing the structure with nothing between writes an empty structure rather
        // than writing nothing.
        val compositeOutput = encoder.beginStructure(descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.FullscreenDisabled {
        decoder.beginStructure(descriptor).apply {
            // When the decoder is not sequential, the first index must be DECODE_DONE. Any element
            // index means unexpected content and throws a SerializationException.
            if (!decodeSequentially()) {
                mainLoop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@mainLoop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
            // Closing the structure is needed in both branches so that the decoder moves past it.
            endStructure(descriptor)
        }
        // The event carries no state, so a no-argument instance is returned.
        return PlayerEvent.FullscreenDisabled()
    }

}
