/*
 * Converts the audio-track-changed event to and from a two-field structure. On input, deserialize
 * decodes fields by index into two locals, records each index it has seen in a bit mask, and
 * checks that mask before building the event. On output, serialize writes both fields in index
 * order. Both tracks use a contextual serializer, so an AudioTrack serializer must be registered
 * in the format's serializers module.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object AudioTrackChangedSerializer : KSerializer<SourceEvent.AudioTrackChanged> {
    /**
     * Field names come from here, not from the event's properties: oldAudioTrack is written as
     * sourceAudio at index 0 and newAudioTrack as targetAudio at index 1. Both are marked
     * required, though their values may be null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.AudioTrackChanged",
        null,
        2
    ).apply {
        addElement("sourceAudio", false)
        addElement("targetAudio", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTrackChanged {
        val composite = decoder.beginStructure(descriptor)
        var oldAudioTrack: AudioTrack? = null
        var newAudioTrack: AudioTrack? = null
        // Bit 0 marks that index 0 was read and bit 1 that index 1 was read, so 0x3 means both
        // were read.
        var flags = 0

        // A sequential decoder guarantees every element in index order, so both are read directly
        // and the mask is set to 0x3 without checking.
        if (composite.decodeSequentially()) {
            oldAudioTrack = composite.decodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioTrack::class)
            )
            newAudioTrack = composite.decodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(AudioTrack::class)
            )
            flags = 0x3
        } else {
            loop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        oldAudioTrack = composite.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(AudioTrack::class),
                            oldAudioTrack
                        )
                        flags = flags or (1 shl 0)
                    }

                    1 -> {
                        newAudioTrack = composite.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(AudioTrack::class),
                            newAudioTrack
                        )
                        flags = flags or (1 shl 1)
                    }

                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }

        composite.endStructure(descriptor)

        // For example, input holding only sourceAudio leaves flags at 1, and 1 and 3 gives 1, not
        // 3, so a missing-field error naming targetAudio is thrown. An explicit null still sets
        // its bit and passes.
        if (3 != (flags and 0x3)) throwMissingFieldException(flags, 0x3, descriptor)

        return SourceEvent.AudioTrackChanged(oldAudioTrack, newAudioTrack)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTrackChanged) {
        val composite = encoder.beginStructure(descriptor)

        composite.encodeNullableSerializableElement(
            descriptor,
            0,
            ContextualSerializer(AudioTrack::class),
            value.oldAudioTrack
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            1,
            ContextualSerializer(AudioTrack::class),
            value.newAudioTrack
        )
        composite.endStructure(descriptor)
    }
}
