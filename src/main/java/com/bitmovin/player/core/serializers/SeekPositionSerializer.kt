/*
 * Reads and writes a seek position as a structure with two required elements. The first is the
 * source, handled through a contextual serializer for Source that falls back to polymorphic
 * serialization; the second is the time as a double. Decoding fills local variables and a two-bit
 * presence set, works with both sequential and index-driven decoders, and builds the result only
 * after confirming both bits.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SeekPositionSerializer : KSerializer<SeekPosition> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.data.SeekPosition",
        null,
        2,
    ).apply {
        addElement("source", false)
        addElement("time", false)
    }

    // Contextual lookup of the source serializer, falling back to polymorphic serialization
    private val sourceSerializer = ContextualSerializer(
        Source::class,
        PolymorphicSerializer(Source::class),
        emptyArray(),
    )

    override fun deserialize(decoder: Decoder): SeekPosition {

        val dec = decoder.beginStructure(descriptor)

        var source: Source? = null
        // 0.0 is only a placeholder; if time never arrives, the presence check throws before it
        // could be used.
        var time = 0.0
        var bitset1 = 0

        if (dec.decodeSequentially()) {
            source = dec.decodeSerializableElement(descriptor, 0, sourceSerializer, null)
            time = dec.decodeDoubleElement(descriptor, 1)
            // 3 sets both bits at once, since a sequential decoder yields every element.
            bitset1 = 3
        } else {
            loop@ while (true) {
                when (val i = dec.decodeElementIndex(descriptor)) {

                    CompositeDecoder.DECODE_DONE -> break@loop

                    0 -> {
                        source = dec.decodeSerializableElement(
                            descriptor, 0, sourceSerializer, source,
                        )
                        bitset1 = bitset1 or 1
                    }

                    1 -> {
                        time = dec.decodeDoubleElement(descriptor, 1)
                        bitset1 = bitset1 or 2
                    }

                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }
        dec.endStructure(descriptor)

        // Example: input with only time gives bitset1 = 2. Since 3 and 2 is 2, not 3, the
        // missing-field error is thrown for source.
        if (3 != (3 and bitset1)) throwMissingFieldException(bitset1, 3, descriptor)

        // Bit 0 is set only after source is assigned, so the check above makes the non-null
        // assertion hold.
        return SeekPosition(source!!, time)
    }

    override fun serialize(encoder: Encoder, value: SeekPosition) =
        encodeValue(encoder, value)

    private fun encodeValue(encoder: Encoder, value: SeekPosition) {
        val enc = encoder.beginStructure(descriptor)
        // The same contextual serializer as in decoding is used, so both directions resolve Source
        // the same way.
        sourceSerializer.let { enc.encodeSerializableElement(descriptor, 0, it, value.source) }
        enc.encodeDoubleElement(descriptor, 1, value.time)
        enc.endStructure(descriptor)
    }
}
