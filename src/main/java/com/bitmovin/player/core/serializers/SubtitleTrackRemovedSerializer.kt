/*
 * Converts SourceEvent.SubtitleTrackRemoved to and from a structure with one required element
 * holding the removed track. The track's serializer comes from the format's serializers module
 * through a ContextualSerializer. Decoding handles sequential and index-driven formats, tracks
 * whether the element was seen, and throws if it never appeared.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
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
 * Serializes [SourceEvent.SubtitleTrackRemoved] with its subtitle track resolved through a contextual serializer.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SubtitleTrackRemovedSerializer : KSerializer<SourceEvent.SubtitleTrackRemoved> {

    /**
     * There is one element, "subtitle", at index 0. The false flag makes it required, so an input
     * without it fails in the missing-field check.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.SubtitleTrackRemoved",
        null,
        1,
    ).apply {
        addElement("subtitle", false)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTrackRemoved) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        // This is a non-nullable element, unlike the nullable qualities in the audio serializer,
        // so the track is always written as a value.
        composite.encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
            value.subtitleTrack,
        )
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTrackRemoved {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var track: SubtitleTrack? = null
        // bit mask of the elements that were read
        var seen = 0
        // Formats that guarantee descriptor order read index 0 directly and mark it seen without
        // looping.
        if (composite.decodeSequentially()) {
            track = composite.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                null,
            )
            seen = 1
        } else {
            var decoding = true
            while (decoding) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        track = composite.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                            track,
                        )
                        // With a single element the mask is simply set to 1. A repeated key just
                        // overwrites track, passing the earlier value as the previous one.
                        seen = 1
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        composite.endStructure(descriptor)
        // Example: an input with no subtitle key leaves seen = 0, so this throws before the
        // constructor runs.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        // Reaching this line means seen is 1, so track was assigned from
        // decodeSerializableElement, whose result is typed as non-null SubtitleTrack.
        return SourceEvent.SubtitleTrackRemoved(track!!)
    }
}
