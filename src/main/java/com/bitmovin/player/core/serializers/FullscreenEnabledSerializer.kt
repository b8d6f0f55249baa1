/*
 * Handles PlayerEvent.FullscreenEnabled as an empty structure in both directions. Encoding writes
 * a structure with no elements, and decoding rejects any element before returning a new event.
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

internal object FullscreenEnabledSerializer : KSerializer<PlayerEvent.FullscreenEnabled> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.FullscreenEnabled")

    override fun serialize(encoder: Encoder, value: PlayerEvent.FullscreenEnabled) {
        // The structure is still opened and closed, so the output is an empty structure instead of
        // being absent.
        val compositeOutput = encoder.beginStructure(descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.FullscreenEnabled {
        decoder.beginStructure(descriptor).apply {
            // Only non-sequential decoders are looped over. DECODE_DONE ends the loop, and any
            // real element index throws, because the descriptor declares no elements.
            if (!decodeSequentially()) {
                mainLoop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@mainLoop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
            // Ends the structure on both paths so the decoder's position stays correct.
            endStructure(descriptor)
        }
        // With nothing decoded, the result is a fresh event built with no arguments.
        return PlayerEvent.FullscreenEnabled()
    }

}
