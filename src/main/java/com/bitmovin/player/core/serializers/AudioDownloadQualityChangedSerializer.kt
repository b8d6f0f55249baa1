/*
 * Converts a SourceEvent.AudioDownloadQualityChanged to and from a structure holding the previous
 * and new AudioQuality under the names sourceQuality and targetQuality. The descriptor fixes
 * sourceQuality at index 0 and targetQuality at index 1, and both serialize and deserialize rely
 * on those positions. AudioQuality values are not encoded here; they are delegated to the
 * serializer that the format's serializers module provides for that class when the call runs.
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
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AudioDownloadQualityChangedSerializer : KSerializer<SourceEvent.AudioDownloadQualityChanged> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.AudioDownloadQualityChanged",
        null,
        2
    ).apply {
        // Marked not optional, so both keys are required on input while their values may still be
        // null.
        addElement("sourceQuality", false)
        addElement("targetQuality", false)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioDownloadQualityChanged) {
        encoder.encodeStructure(descriptor) {
            // The contextual lookup happens on every call, so the registered AudioQuality
            // serializer must be present in the encoder's module whenever a non-null quality is
            // written.
            encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioQuality::class, null, emptyArray()),
                value.oldAudioQuality
            )
            encodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(AudioQuality::class, null, emptyArray()),
                value.newAudioQuality
            )
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioDownloadQualityChanged {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var sourceQuality: AudioQuality?
        var targetQuality: AudioQuality?
        // Bit mask of the elements that have been read
        var seen: Int
        // Sequential decoding means the format supplies elements in index order, so both are read
        // without asking for indexes and the mask is set to 3 directly.
        if (composite.decodeSequentially()) {
            sourceQuality = composite.decodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioQuality::class, null, emptyArray()),
                null
            )
            targetQuality = composite.decodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(AudioQuality::class, null, emptyArray()),
                null
            )
            seen = 3
        } else {
            // Keyed decoding can deliver elements in any order, so values default to null and the
            // mask to 0 until each index is reported.
            var reading = true
            seen = 0
            sourceQuality = null
            targetQuality = null
            while (reading) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        // Passing the value read so far lets the decoder treat it as the previous
                        // value if sourceQuality is repeated.
                        sourceQuality = composite.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(AudioQuality::class, null, emptyArray()),
                            sourceQuality
                        )
                        // Bit 1 records index 0 and bit 2 records index 1; setting them with or
                        // keeps a repeated key from changing the mask.
                        seen = seen or 1
                    }
                    1 -> {
                        targetQuality = composite.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(AudioQuality::class, null, emptyArray()),
                            targetQuality
                        )
                        seen = seen or 2
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        composite.endStructure(descriptor)
        // Example: input with only targetQuality gives seen 2, and 2 and 3 is 2, so sourceQuality
        // is reported missing.
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        return SourceEvent.AudioDownloadQualityChanged(sourceQuality, targetQuality)
    }
}
