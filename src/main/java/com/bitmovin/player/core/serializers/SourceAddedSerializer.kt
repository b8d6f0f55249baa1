/*
 * Converts PlayerEvent.SourceAdded to and from a structure with two required elements: source at
 * index 0 and index at index 1. source is written through a contextual serializer that falls back
 * to PolymorphicSerializer(Source::class), so the module can supply the concrete Source type.
 * Deserialize collects both elements, in sequential or indexed mode, into locals. It marks each
 * one in a bit mask and throws unless both were seen; serialize writes both in descriptor order.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Serializer(forClass = PlayerEvent.SourceAdded::class)
@Suppress("SpacingAroundColon")
internal object SourceAddedSerializer : KSerializer<PlayerEvent.SourceAdded> {

    /**
     * Element order sets source to index 0 and the element named "index" to index 1. Both elements
     * are required.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.SourceAdded"
    ) {
        element(
            elementName = "source",
            descriptor =
                ContextualSerializer(
                    Source::class
                ).descriptor,
            isOptional = false
        )
        element(
            elementName = "index",
            descriptor = Int.serializer().descriptor,
            isOptional = false
        )
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.SourceAdded {
        var source: Source? = null
        // The element called "index" is read into itemIndex, because the when below already binds
        // the decoder's position to a local named index. Its 0 default never survives the mask
        // check.
        var itemIndex = 0
        // bit mask of the elements that were read
        var seen = 0

        decoder.decodeStructure(descriptor) {
            // In sequential mode, both elements arrive in order, and seen = 3 (bits 1 and 2) marks
            // both as present.
            if (decodeSequentially()) {
                source =
                    decodeSerializableElement(
                        descriptor,
                        0,
                        ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray())
                    )
                itemIndex = decodeIntElement(descriptor, 1)
                seen = 3
            } else {
                // Otherwise indices are read until DECODE_DONE. An index other than 0 or 1 throws
                // SerializationException.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            source =
                                decodeSerializableElement(
                                    descriptor,
                                    0,
                                    ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                                    source
                                )
                            // Bit 1 marks source; bit 2 below marks the index element.
                            seen = seen or 1
                        }
                        1 -> {
                            itemIndex = decodeIntElement(descriptor, 1)
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }

        // Both bits are required. For example, input with only source gives seen = 1, and 1 and 3
        // = 1, which is not 3, so throwMissingFieldException reports index as missing.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }

        // source!! is safe after the check, because bit 1 is set only once a non-null source was
        // decoded.
        return PlayerEvent.SourceAdded(
            source = source!!,
            index = itemIndex
        )
    }

    /**
     * source is written at 0, then index at 1, in the same order the descriptor declares.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.SourceAdded) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                value.source
            )
            encodeIntElement(descriptor, 1, value.index)
        }
    }
}
