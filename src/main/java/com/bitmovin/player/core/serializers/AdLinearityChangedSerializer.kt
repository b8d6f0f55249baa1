/*
 * Converts PlayerEvent.AdLinearityChanged to and from any kotlinx.serialization format as a
 * structure with one required boolean element, "isLinear". deserialize reads that element, either
 * directly or through an index loop, and marks it in a bit mask. Input where the element never
 * appeared is rejected. serialize writes the same element at index 0.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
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
internal object AdLinearityChangedSerializer : KSerializer<PlayerEvent.AdLinearityChanged> {
    /**
     * The single element is at index 0, and deserialize and serialize both address it by that
     * index.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.AdLinearityChanged",
        null,
        1,
    ).apply {
        addElement("isLinear", isOptional = false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdLinearityChanged {
        val serialDesc = descriptor
        var isLinearInternal = false

        // Bit n is set once element n has been read
        var bitMask0 = 0

        decoder.decodeStructure(serialDesc) {
            // A format that promises elements in descriptor order lets the one element be read
            // directly, with no index lookup.
            if (decodeSequentially()) {
                isLinearInternal = decodeBooleanElement(serialDesc, 0)
                bitMask0 = bitMask0.or(0x1)
            } else {
                while (true) {
                    // Otherwise the format reports the next element index until DECODE_DONE, and
                    // any index other than 0 throws.
                    when (val decIndex = decodeElementIndex(serialDesc)) {
                        0 -> {
                            isLinearInternal = decodeBooleanElement(serialDesc, 0)
                            bitMask0 = bitMask0.or(0x1)
                        }

                        CompositeDecoder.DECODE_DONE -> break

                        else -> throw SerializationException("An unknown field for index $decIndex")
                    }
                }
            }
        }
        // Only bit 0 can be set, so bitMask0 is 0 or 1. With 0, for example input lacking
        // "isLinear", a MissingFieldException naming that element is thrown, and the default false
        // is never returned.
        if (1 != bitMask0) {
            throwMissingFieldException(bitMask0, 1, serialDesc)
        }

        return PlayerEvent.AdLinearityChanged(isLinear = isLinearInternal)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdLinearityChanged) {
        val serialDesc = descriptor

        encoder.encodeStructure(serialDesc) {
            encodeBooleanElement(this@AdLinearityChangedSerializer.descriptor, 0, value.isLinear)
        }
    }
}
