/*
 * Encodes PlayerEvent.Error as a two-element structure and decodes the same structure back into an
 * Error. The code is written through PlayerErrorCodeSerializer and the message as a string. Both
 * elements are required: deserialize tracks which ones it read in a bit mask and refuses to build
 * an Error unless both were present.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object PlayerErrorSerializer : KSerializer<PlayerEvent.Error> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Error", null, 2).apply {
            // Indices 0 and 1 set here are the ones serialize writes and deserialize matches on,
            // so both methods must stay in step with this order.
            addElement("code", isOptional = false)
            addElement("message", isOptional = false)
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Error) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, PlayerErrorCodeSerializer, value.code)
        output.encodeStringElement(descriptor, 1, value.message)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Error {
        // Bit 1 marks the code as read and bit 2 the message, so a complete input gives 3.
        var seen1 = 0
        val localDescriptor = descriptor
        var localVariable0: PlayerErrorCode? = null
        var localVariable1: String? = null
        val input = decoder.beginStructure(localDescriptor)
        if (input.decodeSequentially()) {
            localVariable0 =
                input.decodeSerializableElement(
                    localDescriptor,
                    0,
                    PlayerErrorCodeSerializer,
                    null,
                )
            seen1 = seen1 or 1
            localVariable1 = input.decodeStringElement(localDescriptor, 1)
            seen1 = seen1 or 2
        } else {
            var index = 0
            loop@ while (true) {
                index = input.decodeElementIndex(localDescriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // A repeated code element replaces the earlier one, and seen1 stays the
                        // same.
                        localVariable0 = input.decodeSerializableElement(
                            localDescriptor,
                            0,
                            PlayerErrorCodeSerializer,
                            localVariable0,
                        )
                        seen1 = seen1 or 1
                    }
                    1 -> {
                        localVariable1 = input.decodeStringElement(localDescriptor, 1)
                        seen1 = seen1 or 2
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        input.endStructure(localDescriptor)
        // Example: input with only a message leaves seen1 at 2, so throwMissingFieldException is
        // called with the descriptor and reports code as missing.
        val result =
            if (seen1 != 3) {
                throwMissingFieldException(seen1, 3, localDescriptor)
            } else {
                // Both bits being set means both locals were assigned. The third constructor
                // argument is passed as null and is not part of the encoded form.
                PlayerEvent.Error((localVariable0!!), localVariable1!!, null)
            }
        return result
    }
}
