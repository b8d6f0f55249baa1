/*
 * Converts a VideoQuality to and from a nine-element structure in a fixed order: id, label,
 * bitrate, averageBitrate, peakBitrate, codec, frameRate, width and height. Encoding writes every
 * element and sends label and codec through the nullable String serializer. Decoding fills local
 * variables and sets bit i of a mask for each element index i it reads. It builds the quality only
 * when all nine bits are set.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ExperimentalSerializationApi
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
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object VideoQualitySerializer : KSerializer<VideoQuality> {
    /**
     * No element is marked optional, so when decoding every one counts as required, including the
     * nullable label and codec.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.media.video.quality.VideoQuality") {
        element<String>("id")
        element<String?>("label")
        element<Int>("bitrate")
        element<Int>("averageBitrate")
        element<Int>("peakBitrate")
        element<String?>("codec")
        element<Float>("frameRate")
        element<Int>("width")
        element<Int>("height")
    }

    /**
     * These index numbers must match the descriptor order, which the decoder also relies on.
     */
    override fun serialize(encoder: Encoder, value: VideoQuality) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.label)
            encodeIntElement(descriptor, 2, value.bitrate)
            encodeIntElement(descriptor, 3, value.averageBitrate)
            encodeIntElement(descriptor, 4, value.peakBitrate)
            encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.codec)
            encodeFloatElement(descriptor, 6, value.frameRate)
            encodeIntElement(descriptor, 7, value.width)
            encodeIntElement(descriptor, 8, value.height)
        }
    }

    override fun deserialize(decoder: Decoder): VideoQuality {
        // These starting values are never returned, because the mask check below throws unless
        // every element was decoded.
        var id = ""
        var label: String? = null
        var bitrate = 0
        var averageBitrate = 0
        var peakBitrate = 0
        var codec: String? = null
        var frameRate = 0f
        var width = 0
        var height = 0

        val seenElements = decoder.decodeStructure(descriptor) {
            var seen = 0
            // A sequential format delivers all nine elements in index order, so they are read one
            // after another and the mask is set straight to 0x1ff.
            if (decodeSequentially()) {
                id = decodeStringElement(descriptor, 0)
                label = decodeNullableSerializableElement(descriptor, 1, String.serializer())
                bitrate = decodeIntElement(descriptor, 2)
                averageBitrate = decodeIntElement(descriptor, 3)
                peakBitrate = decodeIntElement(descriptor, 4)
                codec = decodeNullableSerializableElement(descriptor, 5, String.serializer())
                frameRate = decodeFloatElement(descriptor, 6)
                width = decodeIntElement(descriptor, 7)
                height = decodeIntElement(descriptor, 8)
                seen = 0x1ff
            } else loop@ while (true) {
                // DECODE_DONE, returned once the structure ends, leaves the loop with whatever
                // bits were collected; the check afterwards decides whether that is enough.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        id = decodeStringElement(descriptor, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        // A null label still sets its bit: an explicit null counts as present,
                        // while a missing label key leaves bit 0x2 clear.
                        label = decodeNullableSerializableElement(descriptor, 1, String.serializer(), label)
                        seen = seen or 0x2
                    }
                    2 -> {
                        // A repeated key overwrites the earlier value, and OR-ing the same bit
                        // again leaves seen unchanged.
                        bitrate = decodeIntElement(descriptor, 2)
                        seen = seen or 0x4
                    }
                    3 -> {
                        averageBitrate = decodeIntElement(descriptor, 3)
                        seen = seen or 0x8
                    }
                    4 -> {
                        peakBitrate = decodeIntElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    5 -> {
                        codec = decodeNullableSerializableElement(descriptor, 5, String.serializer(), codec)
                        seen = seen or 0x20
                    }
                    6 -> {
                        frameRate = decodeFloatElement(descriptor, 6)
                        seen = seen or 0x40
                    }
                    7 -> {
                        width = decodeIntElement(descriptor, 7)
                        seen = seen or 0x80
                    }
                    8 -> {
                        height = decodeIntElement(descriptor, 8)
                        seen = seen or 0x100
                    }
                    // An index outside 0..8 falls through to SerializationException.
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
            seen
        }

        // All nine elements are required
        if ((seenElements and 0x1ff) != 0x1ff) {
            throwMissingFieldException(seenElements, 0x1ff, descriptor)
        }

        // The arguments are passed by position, so their order must match VideoQuality's
        // constructor parameters.
        return VideoQuality(id, label, bitrate, averageBitrate, peakBitrate, codec, frameRate, width, height)
    }
}
