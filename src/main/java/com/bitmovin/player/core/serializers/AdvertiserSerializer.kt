// The generated-serializer helpers of kotlinx.serialization are internal to the library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.vast.Advertiser
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Reads and writes Advertiser as two required elements, name and id, each holding a nullable
 * string.
 */
object AdvertiserSerializer :
    KSerializer<Advertiser>
{
    /**
     * false marks both elements required: each key must appear in the input, even though its value
     * may be null.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.vast.Advertiser", null, 2)
            .apply {
                addElement("name", false)
                addElement("id", false)
            }

    /**
     * Bit 0x01 records name and bit 0x02 records id. Both must be set by the end, or decoding
     * fails.
     */
    override fun deserialize(decoder: Decoder): Advertiser {
        // Bit n is set once element n has been decoded.
        var seenElements = 0
        var decodedName: String? = null
        var decodedId: String? = null
        val beginStructure = decoder.beginStructure(descriptor)

        // A sequential format delivers both elements in order, so both bits are set at once with
        // 0x03.
        if (beginStructure.decodeSequentially()) {
            decodedName = beginStructure.decodeNullableSerializableElement(descriptor, 0, StringSerializer, decodedName)
            decodedId = beginStructure.decodeNullableSerializableElement(descriptor, 1, StringSerializer, decodedId)
            seenElements = seenElements or 0x03
        }
        else {
            var shouldContinue = true
            while (shouldContinue) {
                // -1 ends the loop, and any index other than 0 or 1 throws UnknownFieldException.
                val decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> shouldContinue = false
                    0 -> {
                        decodedName = beginStructure.decodeNullableSerializableElement(descriptor, 0, StringSerializer, decodedName)
                        seenElements = seenElements or 0x01
                    }
                    1 -> {
                        decodedId = beginStructure.decodeNullableSerializableElement(descriptor, 1, StringSerializer, decodedId)
                        seenElements = seenElements or 0x02
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        beginStructure.endStructure(descriptor)
        // Example: input with only name gives seenElements 0x01. 0x01 and 0x03 is 0x01, not 0x03,
        // so throwMissingFieldException reports id as missing. An explicit null still sets its bit
        // and passes this check.
        if (seenElements and 0x03 != 0x03) {
            throwMissingFieldException(seenElements, 0x03, descriptor)
        }

        return Advertiser(decodedName, decodedId)
    }

    /**
     * Both elements are always written, nulls included, because deserialize rejects input that
     * lacks either key.
     */
    override fun serialize(encoder: Encoder, value: Advertiser) {
        val beginStructure = encoder.beginStructure(descriptor)
        beginStructure.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.name)
        beginStructure.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.id)
        beginStructure.endStructure(descriptor)
    }
}
