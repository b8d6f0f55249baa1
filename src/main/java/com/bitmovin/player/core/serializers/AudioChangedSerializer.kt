/*
 * Converts a SourceEvent.AudioChanged to and from a two-element structure, writing the old audio
 * track as sourceAudio and the new one as targetAudio. serialize and deserialize both address the
 * elements by the indexes 0 and 1 of the shared descriptor, so those indexes must keep matching
 * the order of the addElement calls. Each AudioTrack is handled by whatever serializer the
 * format's serializers module registers for that class, looked up at run time.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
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
internal object AudioChangedSerializer : KSerializer<SourceEvent.AudioChanged> {
    /**
     * Both elements are added as not optional, so decoded input must contain both keys even though
     * either value may be null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.AudioChanged",
        null,
        2
    ).apply {
        addElement("sourceAudio", false)
        addElement("targetAudio", false)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioChanged) {
        encoder.encodeStructure(descriptor) {
            // ContextualSerializer finds the AudioTrack serializer in the encoder's serializers
            // module, so encoding a non-null track fails unless one is registered there; a null
            // track is written as null.
            encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioTrack::class, null, emptyArray()),
                value.oldAudioTrack
            )
            encodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(AudioTrack::class, null, emptyArray()),
                value.newAudioTrack
            )
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioChanged {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var sourceAudio: AudioTrack?
        var targetAudio: AudioTrack?
        // Bit mask of the elements that have been read
        var seen: Int
        // When the format guarantees elements in declaration order, both are read directly and the
        // mask is set to 3, meaning bits 1 and 2 are both present.
        if (composite.decodeSequentially()) {
            sourceAudio = composite.decodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioTrack::class, null, emptyArray()),
                null
            )
            targetAudio = composite.decodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(AudioTrack::class, null, emptyArray()),
                null
            )
            seen = 3
        } else {
            // Otherwise keys may come in any order or be absent, so each value starts as null and
            // the mask starts at 0.
            var reading = true
            seen = 0
            sourceAudio = null
            targetAudio = null
            while (reading) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        // The current value is passed as the previous value, which the decoder may
                        // use if the key appears twice.
                        sourceAudio = composite.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(AudioTrack::class, null, emptyArray()),
                            sourceAudio
                        )
                        // An explicit null still sets the bit, so a null value is accepted but a
                        // missing key is not.
                        seen = seen or 1
                    }
                    1 -> {
                        targetAudio = composite.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(AudioTrack::class, null, emptyArray()),
                            targetAudio
                        )
                        seen = seen or 2
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        composite.endStructure(descriptor)
        // Example: input with only sourceAudio leaves seen at 1, and 1 and 3 is 1, not 3, so the
        // exception reports targetAudio as missing.
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        return SourceEvent.AudioChanged(sourceAudio, targetAudio)
    }
}
