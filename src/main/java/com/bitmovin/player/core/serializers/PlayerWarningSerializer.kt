/*
 * Encodes PlayerEvent.Warning as its code, written through PlayerWarningCodeSerializer, followed
 * by its message string, and decodes that structure back into a Warning. Decoding either reads
 * both elements in order or loops over element indices until the input reports the end. It then
 * requires both elements to have been seen.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object PlayerWarningSerializer : KSerializer<PlayerEvent.Warning> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Warning", null, 2).apply {
            // Both elements are declared non-optional, matching the missing-field check at the end
            // of deserialize.
            addElement("code", isOptional = false)
            addElement("message", isOptional = false)
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Warning) {
        val output = encoder.beginStructure(descriptor)
        // The code goes first and the message second, matching indices 0 and 1 of the descriptor.
        output.encodeSerializableElement(descriptor, 0, PlayerWarningCodeSerializer, value.code)
        output.encodeStringElement(descriptor, 1, value.message)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Warning {
        // seen1 collects bit 1 for the code and bit 2 for the message; only the value 3 lets a
        // Warning be built.
        var seen1 = 0
        val localDescriptor = descriptor
        var localVariable0: PlayerWarningCode? = null
        var localVariable1: String? = null
        val input = decoder.beginStructure(localDescriptor)
        // In sequential mode no indices are read, so both elements are decoded in descriptor
        // order.
        if (input.decodeSequentially()) {
            localVariable0 =
                input.decodeSerializableElement(
                    localDescriptor,
                    0,
                    PlayerWarningCodeSerializer,
                    null,
                )
            seen1 = seen1 or 1
            localVariable1 = input.decodeStringElement(localDescriptor, 1)
            seen1 = seen1 or 2
        } else {
            var index = 0
            loop@ while (true) {
                index = input.decodeElementIndex(localDescriptor)
                // A result of -1 is CompositeDecoder.DECODE_DONE and ends the loop; other unknown
                // indices throw SerializationException.
                when (index) {
                    -1 -> break@loop
                    0 -> {
                        localVariable0 = input.decodeSerializableElement(
                            localDescriptor,
                            0,
                            PlayerWarningCodeSerializer,
                            localVariable0,
                        )
                        seen1 = seen1 or 1
                    }
                    1 -> {
                        // A second message element overwrites the first without error.
                        localVariable1 = input.decodeStringElement(localDescriptor, 1)
                        seen1 = seen1 or 2
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        input.endStructure(localDescriptor)
        // Example: input holding only a code leaves seen1 at 1, so throwMissingFieldException
        // reports message as missing instead of returning.
        val result =
            if (seen1 != 3) {
                throwMissingFieldException(seen1, 3, localDescriptor)
            } else {
                // Reaching this branch means both locals were assigned, so the non-null assertions
                // hold.
                PlayerEvent.Warning((localVariable0!!), localVariable1!!)
            }
        return result
    }
}
