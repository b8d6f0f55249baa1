/*
 * Converts PlayerEvent.Seek to and from a structure with two required elements, "from" (index 0)
 * and "to" (index 1), both of type SeekPosition. Both are resolved through the format's
 * serializers module. deserialize sets bit 0 or bit 1 of a mask as each element is read, in any
 * order. It throws if either bit is missing, and only then builds the event. serialize writes
 * "from" first, then "to".
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.SeekPosition
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object SeekSerializer : KSerializer<PlayerEvent.Seek> {
    /**
     * Element indexes follow addElement order, and the mask bits 0x1 and 0x2 and the encode
     * indexes rely on that order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Seek",
        null,
        2,
    ).apply {
        addElement("from", isOptional = false)
        addElement("to", isOptional = false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Seek {
        val serialDesc = descriptor
        // Both positions start as null placeholders. The mask check prevents either null from
        // reaching the constructor.
        var fromInternal: SeekPosition? = null
        var toInternal: SeekPosition? = null

        // Bit n is set once element n has been read
        var bitMask0 = 0

        decoder.decodeStructure(serialDesc) {
            // In a sequential format, "from" must come before "to", since they are read strictly
            // as element 0 and then element 1.
            if (decodeSequentially()) {
                fromInternal = decodeSerializableElement(
                    serialDesc,
                    0,
                    ContextualSerializer(SeekPosition::class, null, emptyArray()),
                )
                bitMask0 = bitMask0.or(0x1)
                toInternal = decodeSerializableElement(
                    serialDesc,
                    1,
                    ContextualSerializer(SeekPosition::class, null, emptyArray()),
                )
                bitMask0 = bitMask0.or(0x2)
            } else {
                while (true) {
                    // In the loop, keys may come in any order. A repeated key is decoded again
                    // with its earlier value as previousValue, and its bit stays set.
                    when (val decIndex = decodeElementIndex(serialDesc)) {
                        0 -> {
                            fromInternal =
                                decodeSerializableElement(
                                    serialDesc,
                                    0,
                                    ContextualSerializer(SeekPosition::class, null, emptyArray()),
                                    fromInternal,
                                )

                            bitMask0 = bitMask0.or(0x1)
                        }

                        1 -> {
                            toInternal =
                                decodeSerializableElement(
                                    serialDesc,
                                    1,
                                    ContextualSerializer(SeekPosition::class, null, emptyArray()),
                                    toInternal,
                                )

                            bitMask0 = bitMask0.or(0x2)
                        }

                        CompositeDecoder.DECODE_DONE -> break

                        else -> throw SerializationException("An unknown field for index $decIndex")
                    }
                }
            }
        }
        // Masking with 3 keeps only the two bits in use. For example, input with only "to" gives
        // bitMask0 = 0x2. Then 0x2 and 3 = 2, which is not 3, so a MissingFieldException is thrown
        // naming "from".
        if (3 != (bitMask0 and 3)) {
            throwMissingFieldException(bitMask0, 3, serialDesc)
        }

        // Reached only with both bits set, so each position was assigned by a decode step.
        return PlayerEvent.Seek(
            from = fromInternal!!,
            to = toInternal!!,
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Seek) {
        val serialDesc = descriptor

        encoder.encodeStructure(serialDesc) {
            // Writes "from" at index 0 and then "to" at index 1, the order a sequential decoder
            // expects. Both use contextual lookup in the encoder's module.
            encodeSerializableElement(
                this@SeekSerializer.descriptor,
                0,
                ContextualSerializer(SeekPosition::class, null, emptyArray()),
                value.from,
            )
            encodeSerializableElement(
                this@SeekSerializer.descriptor,
                1,
                ContextualSerializer(SeekPosition::class, null, emptyArray()),
                value.to,
            )
        }
    }
}
