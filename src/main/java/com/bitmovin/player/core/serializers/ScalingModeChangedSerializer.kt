/*
 * Encodes PlayerEvent.ScalingModeChanged as a two-element structure, with from at index 0 and to
 * at index 1, each written with the ScalingMode serializer. Decoding collects both elements in a
 * two-bit mask and builds the event only when both were present.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.ui.ScalingMode
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

@OptIn(InternalSerializationApi::class)
internal object ScalingModeChangedSerializer : KSerializer<PlayerEvent.ScalingModeChanged> {
    /**
     * element<ScalingMode> takes each element's descriptor from ScalingMode's serializer, so the
     * descriptor and the serializer<ScalingMode>() calls below describe the same type.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.ScalingModeChanged") {
        element<ScalingMode>("from")
        element<ScalingMode>("to")
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.ScalingModeChanged) {
        val compositeOutput = encoder.beginStructure(descriptor)
        compositeOutput.encodeSerializableElement(descriptor, 0, serializer<ScalingMode>(), value.from)
        compositeOutput.encodeSerializableElement(descriptor, 1, serializer<ScalingMode>(), value.to)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.ScalingModeChanged {
        var fromField: ScalingMode? = null
        var toField: ScalingMode? = null
        var bitMaskResult = 0b0

        decoder.beginStructure(descriptor).apply {
            // A sequential decoder gives both values in order, so the mask is set to 0b11
            // directly.
            if (decodeSequentially()) {
                fromField = decodeSerializableElement(descriptor, 0, serializer<ScalingMode>())
                toField = decodeSerializableElement(descriptor, 1, serializer<ScalingMode>())
                bitMaskResult = 0b11
            } else {
                mainLoop@while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@mainLoop
                        0 -> {
                            // from sets bit 0b1 and to sets 0b10. A repeated key passes the
                            // earlier value back to the decoder.
                            fromField = decodeSerializableElement(descriptor, 0, serializer<ScalingMode>(), fromField)
                            bitMaskResult = bitMaskResult or 0b1
                        }
                        1 -> {
                            toField = decodeSerializableElement(descriptor, 1, serializer<ScalingMode>(), toField)
                            bitMaskResult = bitMaskResult or 0b10
                        }
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
            endStructure(descriptor)
        }

        // The infix and binds tighter than !=. Both elements are required: input holding only to
        // gives 0b10, which differs from 0b11 and throws a missing-field exception for from.
        if (0b11 != bitMaskResult and 0b11) {
            throwMissingFieldException(bitMaskResult, 0b11, descriptor)
        }
        // The !! holds because both bits were set by non-null ScalingMode decodes.
        return PlayerEvent.ScalingModeChanged(from = fromField!!,
                to = toField!!)

    }
}
