/*
 * Converts PlayerEvent.AdScheduled to and from a structure with one Int element, numberOfAds, at
 * index 0. Reading supports two kinds of decoder. Sequential decoders read the element directly.
 * Index-driven decoders are looped over until DECODE_DONE. A flag records whether the element was
 * read, and the event is built only when it was.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object AdScheduledSerializer : KSerializer<PlayerEvent.AdScheduled> {
    /**
     * numberOfAds is declared required, and this serial name is the one reported in the
     * MissingFieldException below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdScheduled") {
        element<Int>("numberOfAds", isOptional = false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdScheduled {
        return decoder.decodeStructure(descriptor) {
            // seenAdBreak stays false when the input holds no numberOfAds. For example, an empty
            // object gives DECODE_DONE on the first call, and decoding ends in
            // MissingFieldException.
            var seenAdBreak = false
            var numberOfAds = 0
            // decodeSequentially is true only for formats that promise elements in descriptor
            // order, so index 0 can be read without asking for an index.
            if (decodeSequentially()) {
                numberOfAds = decodeIntElement(descriptor, 0)
                seenAdBreak = true
            } else {
                loop@ while (true) {
                    // Unknown indexes fail with SerializationException rather than being ignored.
                    when (val i = decodeElementIndex(descriptor)) {
                        0 -> {
                            numberOfAds = decodeIntElement(descriptor, 0)
                            seenAdBreak = true
                        }

                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                }
            }
            when {
                // An explicit 0 is accepted here, because only a missing element fails.
                seenAdBreak -> PlayerEvent.AdScheduled(
                    numberOfAds = numberOfAds
                )

                else -> throw MissingFieldException("numberOfAds", descriptor.serialName)
            }
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdScheduled) {
        return encoder.encodeStructure(descriptor) {
            // Written unconditionally, with no default skipping, which matches the required
            // descriptor element.
            encodeIntElement(descriptor, 0, value.numberOfAds)
        }
    }
}
