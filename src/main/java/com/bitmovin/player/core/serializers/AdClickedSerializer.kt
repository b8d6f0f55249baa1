/*
 * Encodes a PlayerEvent.AdClicked as a structure with one nullable element, clickThroughUrl, and
 * rebuilds the event from it when decoding. Decoding records in a one-bit mask whether that
 * element was seen and fails if it never appeared.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object AdClickedSerializer : KSerializer<PlayerEvent.AdClicked> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdClicked") {
        // The String? type gives a nullable string descriptor, which matches the nullable encode
        // and decode calls below.
        element<String?>("clickThroughUrl")
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdClicked) {
        val compositeOutput = encoder.beginStructure(descriptor)
        // A null URL is passed to the encoder as null rather than being skipped.
        compositeOutput.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.clickThroughUrl)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdClicked {
        var clickThroughUrlField: String? = null
        var bitMaskResult = 0b0

        decoder.beginStructure(descriptor).apply {
            // With sequential decoding the single element is read directly and counted as present.
            if (decodeSequentially()) {
                clickThroughUrlField = decodeNullableSerializableElement(descriptor, 0, String.serializer())
                bitMaskResult = 0b1
            } else {
                mainLoop@while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@mainLoop
                        0 -> {
                            // A repeated key passes the earlier value back to the decoder, which
                            // may replace or merge it.
                            clickThroughUrlField = decodeNullableSerializableElement(descriptor, 0, String.serializer(), clickThroughUrlField)
                            bitMaskResult = bitMaskResult or 0b1
                        }
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
            endStructure(descriptor)
        }

        // The element is required even though its value may be null. An empty structure leaves the
        // mask at 0 and throws. An explicit null sets the mask to 1 and yields an event with a
        // null URL.
        if (0b1 != bitMaskResult) {
            throwMissingFieldException(bitMaskResult, 0b1, descriptor)
        }
        return PlayerEvent.AdClicked(clickThroughUrl = clickThroughUrlField)

    }
}
