/*
 * Encodes and decodes an ad survey as a structure of two elements, a nullable uri string and a
 * nullable type string. serialize writes both elements every time, even when they are null.
 * deserialize collects them in either sequential or indexed order and records each one in a
 * bitmask. Both elements are declared required, so input lacking either key fails with a
 * missing-field exception, even though each value itself may be null.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.vast.AdSurvey
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AdSurveySerializer : KSerializer<AdSurvey> {

    /**
     * Indices 0 and 1 correspond to uri and type, and the false flags make both keys required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.vast.AdSurvey", null, 2).apply {
        addElement("uri", false)
        addElement("type", false)
    }

    override fun serialize(encoder: Encoder, value: AdSurvey) {
        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.uri)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.type)
        }
    }

    override fun deserialize(decoder: Decoder): AdSurvey {
        var uri = null as String?
        var type = null as String?
        // Bit n is set once element n has been decoded
        var seen = 0
        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                uri = decodeNullableSerializableElement(descriptor, 0, String.serializer(), uri)
                type = decodeNullableSerializableElement(descriptor, 1, String.serializer(), type)
                // Sequential decoding reads both elements, so both bits, value 3, are set.
                seen = 3
            } else {
                while (true) {
                    val index = decodeElementIndex(descriptor)
                    when (index) {
                        0 -> {
                            uri = decodeNullableSerializableElement(descriptor, 0, String.serializer(), uri)
                            seen = seen or 1
                        }
                        1 -> {
                            type = decodeNullableSerializableElement(descriptor, 1, String.serializer(), type)
                            seen = seen or 2
                        }
                        -1 -> break
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }
        val seenVal_final = seen
        // Mask 3 covers both elements; for example, input with only uri gives seen 1, and 1 and 3
        // gives 1, not 3, so decoding fails and names type as missing.
        if (3 != (seenVal_final and 3)) {
            throwMissingFieldException(seenVal_final, 3, descriptor)
        }
        return AdSurvey(uri, type)
    }
}
