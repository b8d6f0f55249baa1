/*
 * Hand-written kotlinx.serialization serializer for AnalyticsLicenseData, which has a single
 * nullable string element, "key". The descriptor declares that element as required. deserialize
 * fills the key either in one sequential pass or by looping over element indices, and it records
 * in a flag whether the element appeared at all. It checks that flag before building the result.
 * serialize writes the key as a nullable string, so a null key is still emitted.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.data.AnalyticsLicenseData
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AnalyticsLicenseDataSerializer : KSerializer<AnalyticsLicenseData> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.data.AnalyticsLicenseData", null, 1).apply {
            // Passing false marks "key" as not optional, so the missing-field check below treats
            // its absence as an error.
            addElement("key", false)
        }

    override fun deserialize(decoder: Decoder): AnalyticsLicenseData {
        // Bit mask of the elements that were decoded
        var seen = 0
        // Starting at null means an explicit null and an absent element look the same here; only
        // the seen flag tells them apart.
        var key: String? = null
        decoder.decodeStructure(descriptor) {
            // When the format promises every element in descriptor order, the single element is
            // read directly and the index loop is skipped.
            if (decodeSequentially()) {
                key = decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
                seen = 1
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The current key is passed as the previous value, so a duplicate
                            // "key" element simply replaces the earlier one.
                            key = decodeNullableSerializableElement(descriptor, 0, String.serializer(), key)
                            seen = 1
                        }
                        DECODE_DONE -> break@loop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }
        // "key" is required, even though it may be null
        if (seen != 1) {
            // seen is compared against the mask 1, so seen = 0 reports "key" as missing through a
            // MissingFieldException.
            throwMissingFieldException(seen, 1, descriptor)
        }
        return AnalyticsLicenseData(key)
    }

    override fun serialize(encoder: Encoder, value: AnalyticsLicenseData) = encoder.encodeStructure(descriptor) {
        encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.key)
    }
}
