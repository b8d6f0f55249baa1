/*
 * Encodes BandwidthMeterType.Experimental as a structure of three optional elements and decodes it
 * back, using the same defaults for any element that is absent. Serialize writes a value only when
 * it differs from its default, unless the format asks for defaults. The descriptor's element order
 * fixes the indices 0, 1 and 2 used by both methods, so reordering the addElement calls changes
 * which value each index reads.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.BandwidthMeterType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object ExperimentalBandwidthMeterTypeSerializer : KSerializer<BandwidthMeterType.Experimental> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.BandwidthMeterType.Experimental", null, 3).apply {
            // Because all three elements are optional, decoders accept input where any of them is
            // missing.
            addElement("slidingPercentileMaxSampleCount", isOptional = true)
            addElement("slidingPercentile", isOptional = true)
            addElement("minBytesTransferred", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: BandwidthMeterType.Experimental) {
        val output = encoder.beginStructure(descriptor)
        // Example: with a format that does not encode defaults, a value of 5 is skipped and 6 is
        // written. The 0.7 check below is an exact double comparison.
        if (output.shouldEncodeElementDefault(descriptor, 0) ||
            value.slidingPercentileMaxSampleCount !=
            5
        ) {
            output.encodeIntElement(descriptor, 0, value.slidingPercentileMaxSampleCount)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.slidingPercentile != 0.7) {
            output.encodeDoubleElement(descriptor, 1, value.slidingPercentile)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.minBytesTransferred != 524288L) {
            output.encodeLongElement(descriptor, 2, value.minBytesTransferred)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): BandwidthMeterType.Experimental {
        // Bits 1, 2 and 4 record which of elements 0, 1 and 2 were read. For input holding only
        // slidingPercentile 0.9, seen1 ends as 2 and the result is (5, 0.9, 524288).
        var seen1 = 0
        val localDescriptor = descriptor
        var localVariable0 = 0
        var localVariable1 = 0.0
        var localVariable2 = 0L
        val input = decoder.beginStructure(localDescriptor)
        // In sequential mode all three elements are decoded in order, without asking the decoder
        // for indices.
        if (input.decodeSequentially()) {
            localVariable0 = input.decodeIntElement(localDescriptor, 0)
            seen1 = seen1 or 1
            localVariable1 = input.decodeDoubleElement(localDescriptor, 1)
            seen1 = seen1 or 2
            localVariable2 = input.decodeLongElement(localDescriptor, 2)
            seen1 = seen1 or 4
        } else {
            var index = 0
            loop@ while (true) {
                // If an index appears twice, the later value overwrites the earlier one.
                index = input.decodeElementIndex(localDescriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        localVariable0 = input.decodeIntElement(localDescriptor, 0)
                        seen1 = seen1 or 1
                    }
                    1 -> {
                        localVariable1 = input.decodeDoubleElement(localDescriptor, 1)
                        seen1 = seen1 or 2
                    }
                    2 -> {
                        localVariable2 = input.decodeLongElement(localDescriptor, 2)
                        seen1 = seen1 or 4
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        input.endStructure(localDescriptor)
        // Elements that were not present fall back to their defaults
        return BandwidthMeterType.Experimental(
            5.takeIf { seen1 and 1 == 0 } ?: localVariable0,
            0.7.takeIf { seen1 and 2 == 0 } ?: localVariable1,
            524288L.takeIf { seen1 and 4 == 0 } ?: localVariable2,
        )
    }
}
