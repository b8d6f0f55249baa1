/*
 * Serializes LoadErrorFallbackConfig.HttpStatusCode as a structure with one required element,
 * "statusCodes", which holds a list of integers. The encoder writes the list through
 * ListSerializer(Int.serializer()), and the decoder reads it back with the same serializer.
 * Decoding tracks one seen flag and fails when the list is missing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.LoadErrorFallbackConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object HttpStatusCodeSerializer : KSerializer<LoadErrorFallbackConfig.HttpStatusCode> {
    override fun deserialize(decoder: Decoder): LoadErrorFallbackConfig.HttpStatusCode {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var statusCodes: List<Int>? = null
        // Bit i is set once element i has been decoded
        var seenElements: Int
        // In sequential mode the single element is read at once, with no earlier value to merge
        // into.
        if (compositeDecoder.decodeSequentially()) {
            statusCodes = compositeDecoder.decodeSerializableElement(
                descriptor,
                index = 0,
                deserializer = ListSerializer(Int.serializer()),
                previousValue = null,
            )
            seenElements = 1
        } else {
            seenElements = 0
            var decoding = true
            while (decoding) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        // The list decoded so far is passed as previousValue, so a repeated
                        // "statusCodes" key hands the earlier list to the list deserializer.
                        statusCodes = compositeDecoder.decodeSerializableElement(
                            descriptor,
                            index = 0,
                            deserializer = ListSerializer(Int.serializer()),
                            previousValue = statusCodes,
                        )
                        // With one element, plain assignment sets the whole mask; no OR with
                        // earlier bits is needed.
                        seenElements = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // With one element, a direct comparison with 1 is the whole check. For input such as {}
        // the flag stays 0, and the missing-field error is thrown.
        if (seenElements != 1) {
            throwMissingFieldException(seenElements, 1, descriptor)
        }
        return LoadErrorFallbackConfig.HttpStatusCode(statusCodes!!)
    }

    /**
     * This property is declared after deserialize but is set when the object is initialised, so it
     * already exists when either method runs.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.LoadErrorFallbackConfig.HttpStatusCode",
        null,
        1,
    ).apply {
        addElement("statusCodes", false)
    }

    override fun serialize(encoder: Encoder, value: LoadErrorFallbackConfig.HttpStatusCode) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, index = 0, serializer = ListSerializer(Int.serializer()), value = value.statusCodes)
        }
    }
}
