/*
 * Converts SourceEvent.AudioQualityChanged to and from a two-element structure whose layout is set
 * once in descriptor and reused by both directions. Both qualities are nullable and go through a
 * ContextualSerializer, so the serializer actually used for AudioQuality is looked up in the
 * format's serializers module. Decoding accepts both sequential and index-driven formats and
 * records each element it reads in a bit mask. Both elements must appear, though either may be
 * null.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializes [SourceEvent.AudioQualityChanged] with both qualities resolved through a contextual serializer.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AudioQualityChangedSerializer : KSerializer<SourceEvent.AudioQualityChanged> {

    /**
     * Element indices matter: 0 is sourceQuality (the old quality) and 1 is targetQuality (the new
     * quality). Serialize and deserialize hard-code these numbers, so reordering the addElement
     * calls would swap the two values.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.AudioQualityChanged",
        null,
        2,
    ).apply {
        // The false flag marks the element as required, so an input without this key fails in the
        // missing-field check rather than defaulting to null.
        addElement("sourceQuality", false)
        addElement("targetQuality", false)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioQualityChanged) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        // Encoding as a nullable element lets a null old quality be written as an explicit null
        // instead of being dropped.
        composite.encodeNullableSerializableElement(
            descriptor,
            0,
            ContextualSerializer(AudioQuality::class, null, emptyArray()),
            value.oldAudioQuality,
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            1,
            ContextualSerializer(AudioQuality::class, null, emptyArray()),
            value.newAudioQuality,
        )
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualityChanged {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var oldQuality: AudioQuality? = null
        var newQuality: AudioQuality? = null
        // bit mask of the elements that were read
        var seen = 0
        // When the format guarantees elements arrive in descriptor order, both are read directly
        // and the mask is set to 3 (both bits) with no index loop.
        if (composite.decodeSequentially()) {
            oldQuality = composite.decodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioQuality::class, null, emptyArray()),
                null,
            )
            newQuality = composite.decodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(AudioQuality::class, null, emptyArray()),
                null,
            )
            seen = 3
        } else {
            var decoding = true
            while (decoding) {
                // Otherwise the decoder reports indices in any order until DECODE_DONE. A repeated
                // index passes the earlier value back in as the previous value.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        oldQuality = composite.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(AudioQuality::class, null, emptyArray()),
                            oldQuality,
                        )
                        // Element 0 sets bit 1 and element 1 sets bit 2, so an input carrying only
                        // targetQuality ends with seen = 2.
                        seen = seen or 1
                    }
                    1 -> {
                        newQuality = composite.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(AudioQuality::class, null, emptyArray()),
                            newQuality,
                        )
                        seen = seen or 2
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        composite.endStructure(descriptor)
        // Example: seen = 2 gives 2 and 3 = 2, which is not 3, so it throws and reports
        // sourceQuality as missing. An explicit null still sets its bit and passes.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        return SourceEvent.AudioQualityChanged(oldQuality, newQuality)
    }
}
