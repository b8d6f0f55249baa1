/*
 * Encodes and decodes the AudioQualityRemoved source event as a structure with one field,
 * audioQuality. That field goes through a contextual serializer, so the AudioQuality format comes
 * from whatever serializers module is registered at runtime. deserialize handles both sequential
 * and index-driven decoders, records whether the field appeared, and fails if it did not. The
 * descriptor defines the structure's name and its single required element, and both directions use
 * it.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AudioQualityRemovedSerializer : KSerializer<SourceEvent.AudioQualityRemoved> {
    override fun serialize(encoder: Encoder, value: SourceEvent.AudioQualityRemoved) = encoder.encodeStructure(descriptor) {
        // Element index 0 must match the position of audioQuality in the descriptor.
        encodeSerializableElement(descriptor, 0, ContextualSerializer(com.bitmovin.player.api.media.audio.quality.AudioQuality::class), value.audioQuality)
    }
    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualityRemoved {
        val composite = decoder.beginStructure(descriptor)
        var audioQuality: AudioQuality? = null
        // Bit 0 is set once the single required element has been read
        var seen: Int
        // A sequential decoder guarantees that elements arrive in declaration order, so the one
        // element is read directly without asking for its index.
        if (composite.decodeSequentially()) {
            audioQuality = composite.decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class), null)
            seen = 1
        } else {
            seen = 0
            var done = false
            while (!done) {
                // Any index other than 0 or DECODE_DONE aborts decoding, so unknown keys are
                // rejected rather than skipped.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        audioQuality = composite.decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class), audioQuality)
                        seen = 1
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        composite.endStructure(descriptor)
        // For example, input with no audioQuality key leaves seen at 0, so this call reports bit 0
        // as missing and throws.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        // This line runs only when seen is 1, which means one of the two branches assigned
        // audioQuality.
        return SourceEvent.AudioQualityRemoved(audioQuality as AudioQuality)
    }
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioQualityRemoved") {
            // The trailing false marks the element as required, which matches deserialize refusing
            // input that lacks it.
            element("audioQuality", ContextualSerializer(com.bitmovin.player.api.media.audio.quality.AudioQuality::class, null, emptyArray()).descriptor, emptyList(), false)
        }
}
