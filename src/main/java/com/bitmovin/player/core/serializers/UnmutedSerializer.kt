/*
 * Serializes PlayerEvent.Unmuted as an empty structure with no elements. Decoding reads only the
 * structure's boundaries and then returns a fresh instance.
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
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object UnmutedSerializer : KSerializer<PlayerEvent.Unmuted> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Unmuted")

    override fun deserialize(decoder: Decoder): PlayerEvent.Unmuted {
        decoder.decodeStructure(descriptor) {
            // There is nothing to read sequentially, because the descriptor declares no elements.
            if (decodeSequentially()) { } // sequential decoding protocol
            else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        // Any element index the decoder reports, other than done, throws, since no
                        // element is defined to receive it.
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }
        // Nothing decoded feeds this instance, so it depends only on the structure being well
        // formed.
        return PlayerEvent.Unmuted()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Unmuted) {
        // The structure is still opened and closed, so the format writes an empty structure rather
        // than nothing.
        encoder.encodeStructure(descriptor) {/* no elements */}
    }
}
