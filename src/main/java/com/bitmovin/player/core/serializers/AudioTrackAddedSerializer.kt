// UnknownFieldException is library-internal; it is what plugin-generated serializers throw
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for SourceEvent.AudioTrackAdded with one required element, the added track at index
 * 0, read and written through a contextual AudioTrack serializer.
 */
object AudioTrackAddedSerializer : KSerializer<SourceEvent.AudioTrackAdded> {
    /**
     * The serialized key is "track" even though the property is audioTrack, and index 0 in both
     * methods refers to this single element.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTrackAdded", null, 1).apply {
            addElement("track", false)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTrackAdded {
        val composite = decoder.beginStructure(descriptor)
        var track: AudioTrack? = null
        // Bit mask of the elements read so far; the element is required
        var seen = 0

        // In sequential mode the format guarantees the element is present in order, so it is read
        // directly at index 0 and marked seen.
        if (composite.decodeSequentially()) {
            track = composite.decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class))
            seen = 1
        } else {
            // In the general path, indices are read until DECODE_DONE. Any index other than 0
            // throws, so extra keys the decoder passes through are rejected.
            while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        track = composite.decodeSerializableElement(descriptor, index, ContextualSerializer(AudioTrack::class), track)
                        // There is only one element, so its bit is simply set rather than or-ed. A
                        // repeated track keeps the later value, with the earlier one passed as
                        // previous.
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Example: an empty structure leaves seen at 0, so 1 != 0 and the missing-field exception
        // names track.
        if (1 != seen) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        // The check above guarantees track was assigned, which is why the non-null assertion
        // holds.
        return SourceEvent.AudioTrackAdded(track!!)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTrackAdded) {
        encoder.encodeStructure(descriptor) {
            // The encoder's serializers module must provide the AudioTrack serializer, or
            // contextual lookup fails.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class), value.audioTrack)
        }
    }
}
