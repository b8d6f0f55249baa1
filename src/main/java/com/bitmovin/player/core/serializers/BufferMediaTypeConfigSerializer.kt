/*
 * Reads and writes BufferMediaTypeConfig as a structure with one optional Double, forwardDuration,
 * whose default is 50.0. decodeStructure and encodeStructure open and close the structure around
 * each block. The value 50.0 is both the fill-in for an absent field and the value left out when
 * encoding.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.buffer.BufferMediaTypeConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object BufferMediaTypeConfigSerializer : KSerializer<BufferMediaTypeConfig> {

    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.buffer.BufferMediaTypeConfig",
        null,
        1,
    ).apply {
        addElement("forwardDuration", true)
    }

    override fun deserialize(decoder: Decoder): BufferMediaTypeConfig {
        var memberForwardDuration = 0.0
        // Set only when the field is actually read, so a decoded 0.0 is kept rather than replaced
        // by the default.
        var localDecodedForwardDuration = false

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                memberForwardDuration = decodeDoubleElement(descriptor, 0)
                localDecodedForwardDuration = true
            } else {
                var index = decodeElementIndex(descriptor)
                while (index != CompositeDecoder.DECODE_DONE) {
                    when (index) {
                        0 -> {
                            memberForwardDuration = decodeDoubleElement(descriptor, 0)
                            localDecodedForwardDuration = true
                        }
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                    index = decodeElementIndex(descriptor)
                }
            }
        }
        // Example: an input with no forwardDuration yields 50.0, while one carrying 12.5 yields
        // 12.5.
        return BufferMediaTypeConfig(
            forwardDuration = if (localDecodedForwardDuration) memberForwardDuration else 50.0,
        )
    }

    override fun serialize(encoder: Encoder, value: BufferMediaTypeConfig) {
        encoder.encodeStructure(descriptor) {
            // Writing 50.0 is skipped unless defaults are requested, and the value still
            // round-trips because the decoder fills the same 50.0 back in.
            if (shouldEncodeElementDefault(descriptor, 0) || value.forwardDuration != 50.0) {
                encodeDoubleElement(descriptor, 0, value.forwardDuration)
            }
        }
    }
}
