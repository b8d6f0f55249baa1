/*
 * Hand-written serializer for SourceEvent.DurationChanged with two required Double elements, from
 * and to. Deserialize records each element it reads as a bit in a mask and, once the structure
 * ends, throws a missing-field exception unless both bits are set. Serialize always writes both
 * values in descriptor order.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

object DurationChangedSerializer : KSerializer<SourceEvent.DurationChanged> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.DurationChanged") {
        element<Double>("from")
        element<Double>("to")
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): SourceEvent.DurationChanged {
        // These zeros never reach the result alone, because the check below rejects input that
        // leaves out either element.
        var from: Double = 0.0
        var to: Double = 0.0
        // Bitmask of decoded elements, where bit value 1 marks from and 2 marks to.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) { // sequential decoding protocol
                from = decodeDoubleElement(descriptor, 0)
                to = decodeDoubleElement(descriptor, 1)
                // Sequential decoding always reads both elements, so both bits are marked at once.
                seen = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            from = decodeDoubleElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            to = decodeDoubleElement(descriptor, 1)
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else ->  throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }
        // both elements are required
        if (3 != (seen and 3)) {
            // Example: input with only from gives seen = 1, and 1 and 3 is 1, not 3, so this
            // throws and reports the required fields that are absent.
            throwMissingFieldException(seen, 3, descriptor)
        }
        return SourceEvent.DurationChanged(from, to)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.DurationChanged) {
        encoder.encodeStructure(descriptor) {
            encodeDoubleElement(descriptor, 0, value.from)
            encodeDoubleElement(descriptor, 1, value.to)
        }
    }
}
