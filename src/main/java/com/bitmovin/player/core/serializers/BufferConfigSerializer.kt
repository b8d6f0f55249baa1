/*
 * Converts BufferConfig to and from a structured encoding by hand, using three optional elements:
 * a BufferMediaTypeConfig handled through a contextual serializer, and two Double thresholds.
 * Decoding starts from defaults (a new BufferMediaTypeConfig, 2.5 and 5.0) and overwrites only the
 * elements the input contains. Encoding leaves out any element equal to that same default unless
 * the format asks for defaults. The element order in the descriptor fixes the indexes 0, 1 and 2,
 * and both directions rely on those indexes.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.buffer.BufferMediaTypeConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object BufferConfigSerializer : KSerializer<BufferConfig> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.buffer.BufferConfig") {
        // The format's serializers module must supply a serializer for BufferMediaTypeConfig,
        // because this element is resolved contextually when it is encoded or decoded.
        element("audioAndVideo", ContextualSerializer(BufferMediaTypeConfig::class).descriptor, isOptional = true)
        element<Double>("startupThreshold", isOptional = true)
        element<Double>("restartThreshold", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): BufferConfig {
        var audioAndVideo: BufferMediaTypeConfig = BufferMediaTypeConfig()
        // Keep these defaults in step with the constants in serialize. If they differ, a value
        // that serialize drops for matching its default would decode back as a different value.
        var startupThreshold: Double = 2.5
        var restartThreshold: Double = 5.0
        decoder.decodeStructure(descriptor) {
            // In sequential mode the format supplies every element in descriptor order, so all
            // three are read directly without asking for indexes.
            if (decodeSequentially()) { // sequential decoding protocol
                audioAndVideo = decodeSerializableElement(descriptor, 0, ContextualSerializer(BufferMediaTypeConfig::class))
                startupThreshold = decodeDoubleElement(descriptor, 1)
                restartThreshold = decodeDoubleElement(descriptor, 2)
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> audioAndVideo = decodeSerializableElement(descriptor, 0, ContextualSerializer(BufferMediaTypeConfig::class))
                        1 -> startupThreshold = decodeDoubleElement(descriptor, 1)
                        2 -> restartThreshold = decodeDoubleElement(descriptor, 2)
                        // Elements missing from the input keep their defaults. For example, input
                        // holding only restartThreshold 8.0 gives a config with startupThreshold
                        // 2.5 and restartThreshold 8.0.
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }
        return BufferConfig(audioAndVideo = audioAndVideo, startupThreshold = startupThreshold, restartThreshold = restartThreshold)
    }

    override fun serialize(encoder: Encoder, value: BufferConfig) {
        encoder.encodeStructure(descriptor) {
            if (shouldEncodeElementDefault(descriptor, 0) || value.audioAndVideo != BufferMediaTypeConfig()) {
                encodeSerializableElement(descriptor, 0, ContextualSerializer(BufferMediaTypeConfig::class), value.audioAndVideo)
            }
            // For example, a startupThreshold of 2.5 is left out unless the format encodes
            // defaults, while 3.0 is always written.
            if (shouldEncodeElementDefault(descriptor, 1) || value.startupThreshold != 2.5) {
                encodeDoubleElement(descriptor, 1, value.startupThreshold)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.restartThreshold != 5.0) {
                encodeDoubleElement(descriptor, 2, value.restartThreshold)
            }
        }
    }
}
