/*
 * Serializes SourceEvent.AudioQualityAdded by hand as a structure with one element that holds the
 * audio quality. Both directions resolve AudioQuality through a ContextualSerializer, so the
 * format's serializers module supplies the real serializer at runtime. Decoding handles formats
 * that decode sequentially as well as formats that report element indices. It records in a bit
 * mask whether the element arrived, and it raises a missing-field error after endStructure when
 * the element never appeared.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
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

@OptIn(InternalSerializationApi::class)
object AudioQualityAddedSerializer : KSerializer<SourceEvent.AudioQualityAdded> {
    /**
     * The single element has index 0, and both serialize and deserialize address it by that index.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.AudioQualityAdded",
        null,
        1,
    ).apply {
        // Passing false marks the element as required, so when it is absent,
        // throwMissingFieldException reports "audioQuality" by name.
        addElement("audioQuality", false)
    }

    override fun serialize(
        encoder: Encoder,
        value: SourceEvent.AudioQualityAdded,
    ) {
        encoder.encodeStructure(descriptor) {
            // The ContextualSerializer has no fallback and no type arguments, so a serializer for
            // AudioQuality must be registered in the format's module.
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioQuality::class, null, emptyArray()),
                value.audioQuality,
            )
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualityAdded {
        val composite = decoder.beginStructure(descriptor)
        var audioQuality: AudioQuality? = null
        // Bit mask of the elements that were present in the input
        var seen = 0

        // A sequential decoder promises that every element arrives in order, so element 0 is read
        // once and the mask is set without the index loop.
        if (composite.decodeSequentially()) {
            audioQuality = composite.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioQuality::class, null, emptyArray()),
                null,
            )
            seen = 1
        } else {
            loop@ while (true) {
                // Any index other than 0 or DECODE_DONE ends decoding with a
                // SerializationException.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        // The value already decoded is passed as the old value, so when the key is
                        // repeated, the previous result goes to the element serializer.
                        audioQuality = composite.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(AudioQuality::class, null, emptyArray()),
                            audioQuality,
                        )
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        composite.endStructure(descriptor)
        // For example, an empty object leaves seen at 0, which differs from 1, so the
        // missing-field exception is thrown here.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        return SourceEvent.AudioQualityAdded(audioQuality ?: error("Audio quality was not decoded"))
    }
}
