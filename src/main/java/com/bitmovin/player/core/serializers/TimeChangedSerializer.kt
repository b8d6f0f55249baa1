/*
 * Converts a time-changed event to and from a structure with one required double, the time, at
 * index 0. Reading accepts either sequential decoding or a keyed loop and throws when the field
 * never appears, while writing emits just that one field.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.serializer

internal object TimeChangedSerializer : KSerializer<PlayerEvent.TimeChanged> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.TimeChanged") {
            element("time", serializer<Double>().descriptor)
        }

    override fun deserialize(
        decoder: kotlinx.serialization.encoding.Decoder
    ): PlayerEvent.TimeChanged {
        return decoder.decodeStructure(descriptor) {
            var time: Double? = null
            // Formats that guarantee sequential, complete input read index 0 directly. Other
            // formats iterate over keys until DECODE_DONE and reject any index other than 0.
            if (decodeSequentially()) {
                time = decodeDoubleElement(descriptor, 0)
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> time = decodeDoubleElement(descriptor, index)
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }

            // A time of 0.0 is a real value and passes, and only an absent key leaves the local
            // null and raises MissingFieldException.
            PlayerEvent.TimeChanged(
                time = time ?: throw MissingFieldException("time", descriptor.serialName),
            )
        }
    }

    override fun serialize(
        encoder: kotlinx.serialization.encoding.Encoder,
        value: PlayerEvent.TimeChanged
    ) {
        encoder.encodeStructure(descriptor) {
            encodeDoubleElement(descriptor, 0, value.time)
        }
    }
}
