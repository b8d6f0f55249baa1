// Uses the serialization plugin's internal helpers directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.decoder.DecoderConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Treats DecoderConfig as an empty structure: serializing writes none of the value's contents, and
 * decoding rebuilds the config from null.
 */
internal object DecoderConfigSerializer : KSerializer<DecoderConfig> {
    /**
     * With zero elements declared, any element index a decoder reports is unknown to this
     * descriptor.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.decoder.DecoderConfig", null, 0
    )

    override fun deserialize(decoder: Decoder): DecoderConfig {
        val serialDescriptor = descriptor
        val composite = decoder.beginStructure(serialDescriptor)
        // In indexed mode, the first index read must be DECODE_DONE. Any field present in the
        // input throws UnknownFieldException instead of being skipped.
        if (!composite.decodeSequentially()) {
            val index = composite.decodeElementIndex(serialDescriptor)
            if (index != CompositeDecoder.DECODE_DONE) throw UnknownFieldException(index)
        }
        composite.endStructure(serialDescriptor)
        // The result is constructed from null in every case, because the encoded form carries no
        // fields to read.
        return DecoderConfig(null)
    }

    override fun serialize(encoder: Encoder, value: DecoderConfig) {
        val serialDescriptor = descriptor
        // Opening and immediately closing the structure still emits an empty container, for
        // example {} in JSON.
        encoder.beginStructure(serialDescriptor).endStructure(serialDescriptor)
    }
}
