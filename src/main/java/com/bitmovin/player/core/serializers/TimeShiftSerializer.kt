/*
 * Encodes PlayerEvent.TimeShift as two doubles, position then target, and decodes them back,
 * requiring both to be present. A bit mask records which elements were read, and a missing one
 * makes deserialize throw instead of returning a TimeShift.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object TimeShiftSerializer : KSerializer<PlayerEvent.TimeShift> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.TimeShift", null, 2).apply {
            // Element index 0 is position and index 1 is target, in both serialize and
            // deserialize.
            addElement("position", isOptional = false)
            addElement("target", isOptional = false)
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.TimeShift) {
        val output = encoder.beginStructure(descriptor)
        output.encodeDoubleElement(descriptor, 0, value.position)
        output.encodeDoubleElement(descriptor, 1, value.target)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.TimeShift {
        var seen1 = 0
        val localDescriptor = descriptor
        // The 0.0 starting values are never returned on their own, because the seen1 check below
        // rejects input where either element is absent.
        var localVariable0 = 0.0
        var localVariable1 = 0.0
        val input = decoder.beginStructure(localDescriptor)
        if (input.decodeSequentially()) {
            localVariable0 = input.decodeDoubleElement(localDescriptor, 0)
            seen1 = seen1 or 1
            localVariable1 = input.decodeDoubleElement(localDescriptor, 1)
            seen1 = seen1 or 2
        } else {
            var index = 0
            loop@ while (true) {
                // Unknown indices throw, and a repeated index overwrites the earlier value.
                index = input.decodeElementIndex(localDescriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        localVariable0 = input.decodeDoubleElement(localDescriptor, 0)
                        seen1 = seen1 or 1
                    }
                    1 -> {
                        localVariable1 = input.decodeDoubleElement(localDescriptor, 1)
                        seen1 = seen1 or 2
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        input.endStructure(localDescriptor)
        // Example: input with only position 12.5 leaves seen1 at 1, so throwMissingFieldException
        // reports target as missing. With both elements present, seen1 is 3.
        val result =
            if (seen1 != 3) {
                throwMissingFieldException(seen1, 3, localDescriptor)
            } else {
                PlayerEvent.TimeShift(localVariable0, localVariable1)
            }
        return result
    }
}
