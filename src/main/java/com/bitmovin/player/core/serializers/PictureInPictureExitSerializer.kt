/*
 * Mirrors the enter serializer for the picture-in-picture-exit event. It writes an empty structure
 * on output, and on input any structure with no fields yields a new event.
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

object PictureInPictureExitSerializer : KSerializer<PlayerEvent.PictureInPictureExit> {
    /**
     * Declares zero elements, so the only valid answer from decodeElementIndex is DECODE_DONE.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.PictureInPictureExit",
        null,
        0
    )

    override fun deserialize(decoder: Decoder): PlayerEvent.PictureInPictureExit {
        val composite = decoder.beginStructure(descriptor)
        // With sequential decoding there are no elements to read, so the structure is closed at
        // once.
        if (composite.decodeSequentially()) {
            composite.endStructure(descriptor)
        } else {
            // Any element index the decoder returns throws before the structure is closed, so the
            // loop ends cleanly only at DECODE_DONE.
            loop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
            composite.endStructure(descriptor)
        }

        return PlayerEvent.PictureInPictureExit()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.PictureInPictureExit) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}
