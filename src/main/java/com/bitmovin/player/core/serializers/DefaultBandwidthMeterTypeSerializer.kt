/*
 * Converts the default bandwidth meter type to and from a structure with one optional integer, the
 * estimate weight limit. Writing leaves the field out when it holds the default of 2000, unless
 * the format asks for defaults, and reading puts 2000 back when the field is absent. Both sides
 * therefore depend on sharing the same constant.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.BandwidthMeterType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.serializer

internal object DefaultBandwidthMeterTypeSerializer : KSerializer<BandwidthMeterType.Default> {
    private const val DEFAULT_BANDWIDTH_ESTIMATE_WEIGHT_LIMIT = 2000

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.BandwidthMeterType.Default") {
            // Marking the element optional lets formats accept input where this key is missing.
            element("bandwidthEstimateWeightLimit", serializer<Int>().descriptor, isOptional = true)
        }

    override fun deserialize(decoder: Decoder): BandwidthMeterType.Default {
        return decoder.decodeStructure(descriptor) {
            var bandwidthEstimateWeightLimit: Int? = null

            if (decodeSequentially()) {
                bandwidthEstimateWeightLimit = decodeIntElement(descriptor, 0)
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> bandwidthEstimateWeightLimit = decodeIntElement(descriptor, index)
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }

            // For example, an empty input object yields a limit of 2000, while one holding 3000
            // yields 3000.
            BandwidthMeterType.Default(bandwidthEstimateWeightLimit ?: DEFAULT_BANDWIDTH_ESTIMATE_WEIGHT_LIMIT)
        }
    }

    override fun serialize(encoder: Encoder, value: BandwidthMeterType.Default) {
        encoder.encodeStructure(descriptor) {
            // A value of 2000 is written only when the format is configured to encode defaults,
            // and any other value, such as 3000, is always written.
            if (shouldEncodeElementDefault(descriptor, 0) ||
                value.bandwidthEstimateWeightLimit != DEFAULT_BANDWIDTH_ESTIMATE_WEIGHT_LIMIT) {
                encodeIntElement(descriptor, 0, value.bandwidthEstimateWeightLimit)
            }
        }
    }
}
