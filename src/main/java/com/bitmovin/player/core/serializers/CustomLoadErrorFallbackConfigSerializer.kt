/*
 * Maps the custom load-error fallback configuration to an empty structure with no elements.
 * serialize writes an empty object and reads nothing from the value. deserialize accepts only an
 * empty object and always returns a new instance built with null.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.LoadErrorFallbackConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object CustomLoadErrorFallbackConfigSerializer :
    KSerializer<LoadErrorFallbackConfig.Custom> {
    // No elements
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.LoadErrorFallbackConfig.Custom", null, 0)

    /**
     * Whatever was encoded, the result is a fresh Custom(null), so no state from a serialized
     * instance survives the round trip.
     */
    override fun deserialize(decoder: Decoder): LoadErrorFallbackConfig.Custom {
        // No elements are expected in the serialized representation;
        // any element results in a SerializationException.
        decoder.decodeStructure(descriptor) {
            // Sequential formats have no elements to read here; otherwise the loop asks for
            // element indices until DECODE_DONE so that any element present in the input is
            // rejected.
            if (!decodeSequentially()) {
                while (true) {
                    val index = decodeElementIndex(descriptor)
                    when (index) {
                        // Detect end of structure
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }
        // Return standard Custom instance
        return LoadErrorFallbackConfig.Custom(null)
    }

    override fun serialize(encoder: Encoder, value: LoadErrorFallbackConfig.Custom) {
        // The empty block still produces the structure's begin and end markers, for example "{}"
        // in JSON, which deserialize expects.
        encoder.encodeStructure(descriptor) {}
    }
}
