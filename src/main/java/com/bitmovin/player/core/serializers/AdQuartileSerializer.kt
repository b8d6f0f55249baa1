/*
 * Converts PlayerEvent.AdQuartile to and from a structure holding one element, quartile, at index
 * 0. Its serializer is looked up with serializer<AdQuartile>() each time it is used. Deserialize
 * accepts both sequential and indexed decoding. It fails with a missing-field exception when
 * quartile never appears, and serialize always writes that single element.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Serializer(forClass = PlayerEvent.AdQuartile::class)
@Suppress("SpacingAroundColon")
internal object AdQuartileSerializer : KSerializer<PlayerEvent.AdQuartile> {

    /**
     * quartile is the only element and is required, so index 0 is the only index that deserialize
     * and serialize use.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.AdQuartile"
    ) {
        element(
            elementName = "quartile",
            descriptor =
                serializer<AdQuartile>().descriptor,
            isOptional = false
        )
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdQuartile {
        var quartile: com.bitmovin.player.api.advertising.AdQuartile? = null
        // bit mask of the elements that were read
        var seen = 0

        decoder.decodeStructure(descriptor) {
            // In sequential mode, the decoder delivers quartile directly at index 0 without
            // reporting indices, so it is marked as seen without a lookup.
            if (decodeSequentially()) {
                quartile =
                    decodeSerializableElement(
                        descriptor,
                        0,
                        serializer<AdQuartile>()
                    )
                seen = 1
            } else {
                // Otherwise indices are read until DECODE_DONE. Any index other than 0 throws
                // SerializationException, and a repeated quartile receives the earlier value as
                // its previous value.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            quartile =
                                decodeSerializableElement(
                                    descriptor,
                                    0,
                                    serializer<AdQuartile>(),
                                    quartile
                                )
                            // With a single element, plain assignment is enough for the mask; it
                            // can only ever be 0 or 1.
                            seen = 1
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }

        // seen stays 0 only when the input ended without a quartile element; in that case,
        // throwMissingFieldException reports it against required mask 1.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        // The !! is sound because seen == 1 guarantees that quartile was decoded.
        return PlayerEvent.AdQuartile(
            quartile = quartile!!
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdQuartile) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                serializer<AdQuartile>(),
                value.quartile
            )
        }
    }
}
