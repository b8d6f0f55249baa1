/*
 * Writes PlayerEvent.RenderFirstFrame as an element-free structure and reads it back into a new
 * event. The only thing checked on input is that the structure contains no elements.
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

internal object RenderFirstFrameSerializer : KSerializer<PlayerEvent.RenderFirstFrame> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.RenderFirstFrame")

    override fun serialize(encoder: Encoder, value: PlayerEvent.RenderFirstFrame) {
        // Begins and ends an empty structure, so the event is still represented in the output.
        val compositeOutput = encoder.beginStructure(descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.RenderFirstFrame {
        decoder.beginStructure(descriptor).apply {
            // A sequential decoder reads nothing. In the loop, DECODE_DONE is the only accepted
            // result, and any element index throws a SerializationException.
            if (!decodeSequentially()) {
                mainLoop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@mainLoop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
            // The structure is closed whichever branch ran, so the decoder is left after it.
            endStructure(descriptor)
        }
        // No fields exist to restore, so the event is created with its no-argument constructor.
        return PlayerEvent.RenderFirstFrame()
    }

}
