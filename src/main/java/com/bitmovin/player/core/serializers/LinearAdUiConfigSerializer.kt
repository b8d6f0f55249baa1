/*
 * Reads and writes LinearAdUiConfig as a structure with a single boolean element, requestsUi.
 * Serializing writes only that element. Deserializing reads it either directly in sequential mode
 * or through an index loop, then throws if the element never appeared.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.LinearAdUiConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for [LinearAdUiConfig] that requires the `requestsUi` element to be present.
 */
@OptIn(InternalSerializationApi::class)
object LinearAdUiConfigSerializer : KSerializer<LinearAdUiConfig> {
    /**
     * The descriptor has one element. Null is passed where a GeneratedSerializer would go, because
     * this object implements only KSerializer.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.LinearAdUiConfig", null, 1).apply {
            // The false flag marks requestsUi as not optional.
            addElement("requestsUi", false)
        }

    override fun deserialize(decoder: Decoder): LinearAdUiConfig {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Set to 1 once requestsUi has been read
        var seen = 0
        var initRequestsUi: Boolean? = null
        if (compositeDecoder.decodeSequentially()) {
            // In sequential mode, index 0 is the only element, so it is read directly.
            initRequestsUi = compositeDecoder.decodeBooleanElement(descriptor, 0)
            seen = 1
        } else {
            loop@ while (true) {
                // Index 0 may appear more than once; the last value read wins.
                when (val index: Int = compositeDecoder.decodeElementIndex(descriptor)) {
                    0 -> {
                        initRequestsUi = compositeDecoder.decodeBooleanElement(descriptor, 0)
                        seen = 1
                    }
                    DECODE_DONE -> break@loop
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // If the input lacked requestsUi, seen is still 0, so the call throws a missing-field
        // exception instead of building a config.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        // This !! cannot fail, because seen is 1 only after initRequestsUi has been assigned.
        return LinearAdUiConfig(requestsUi = initRequestsUi!!)
    }

    override fun serialize(encoder: Encoder, value: LinearAdUiConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeBooleanElement(descriptor, 0, value.requestsUi)
        compositeEncoder.endStructure(descriptor)
    }
}
