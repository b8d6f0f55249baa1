/*
 * Converts PlayerEvent.Impression to and from a structure with one required element, "data", of
 * type ImpressionData. The serializer for ImpressionData is not fixed here. Each element read and
 * write looks it up contextually in the format's serializers module. deserialize records the
 * element in a bit mask and throws if it is absent. Only after that check does it build the event.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.ImpressionData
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
internal object ImpressionSerializer : KSerializer<PlayerEvent.Impression> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Impression",
        null,
        1,
    ).apply {
        // Marked required, which is why deserialize demands bit 0 before building the event.
        addElement("data", isOptional = false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Impression {
        val serialDesc = descriptor
        // Null is only a placeholder until element 0 is read. The mask check keeps this null value
        // from reaching the constructor.
        var dataInternal: ImpressionData? = null

        // Bit n is set once element n has been read
        var bitMask0 = 0

        decoder.decodeStructure(serialDesc) {
            if (decodeSequentially()) {
                // With no fallback and no type arguments, ContextualSerializer resolves the
                // ImpressionData serializer from the decoder's SerializersModule at run time. If
                // none is registered, decoding throws a SerializationException.
                dataInternal = decodeSerializableElement(
                    serialDesc,
                    0,
                    ContextualSerializer(ImpressionData::class, null, emptyArray()),
                )
                bitMask0 = bitMask0.or(0x1)
            } else {
                while (true) {
                    when (val decIndex = decodeElementIndex(serialDesc)) {
                        0 -> {
                            // A repeated "data" entry is decoded again with the earlier value
                            // passed as previousValue, and the result replaces it. Bit 0 simply
                            // stays set.
                            dataInternal =
                                decodeSerializableElement(
                                    serialDesc,
                                    0,
                                    ContextualSerializer(ImpressionData::class, null, emptyArray()),
                                    dataInternal,
                                )

                            bitMask0 = bitMask0.or(0x1)
                        }

                        CompositeDecoder.DECODE_DONE -> break

                        else -> throw SerializationException("An unknown field for index $decIndex")
                    }
                }
            }
        }
        // Only bit 0 exists, so bitMask0 is 0 or 1. When it is 0, a MissingFieldException naming
        // "data" is thrown.
        if (1 != bitMask0) {
            throwMissingFieldException(bitMask0, 1, serialDesc)
        }

        // Reached only when bit 0 is set, so dataInternal was assigned by one of the decode steps
        // above.
        return PlayerEvent.Impression(data = dataInternal!!)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Impression) {
        val serialDesc = descriptor

        encoder.encodeStructure(serialDesc) {
            // Uses the same contextual lookup as deserialize, here against the encoder's module,
            // so both directions need ImpressionData registered.
            encodeSerializableElement(
                this@ImpressionSerializer.descriptor,
                0,
                ContextualSerializer(ImpressionData::class, null, emptyArray()),
                value.data,
            )
        }
    }
}
