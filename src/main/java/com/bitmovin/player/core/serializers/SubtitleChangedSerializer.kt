/*
 * Converts a SourceEvent.SubtitleChanged to and from a two-element structure, writing the previous
 * subtitle track as sourceSubtitle and the new one as targetSubtitle. The descriptor places
 * sourceSubtitle at index 0 and targetSubtitle at index 1, and both serialize and deserialize use
 * those positions, so reordering the addElement calls would swap the fields. Each SubtitleTrack is
 * delegated to the serializer that the format's serializers module registers for that class.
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
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SubtitleChangedSerializer : KSerializer<SourceEvent.SubtitleChanged> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.SubtitleChanged",
        null,
        2
    ).apply {
        // Both elements are required, so a key must be present on input even when its value is
        // null.
        addElement("sourceSubtitle", false)
        addElement("targetSubtitle", false)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleChanged) {
        encoder.encodeStructure(descriptor) {
            // The SubtitleTrack serializer is resolved through the encoder's serializers module; a
            // null track is written as null without needing that lookup.
            encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                value.oldSubtitleTrack
            )
            encodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                value.newSubtitleTrack
            )
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleChanged {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var sourceSubtitle: SubtitleTrack?
        var targetSubtitle: SubtitleTrack?
        // Bit mask of the elements that have been read
        var seen: Int
        // When the format reports sequential decoding, the elements arrive in index order, so both
        // are read directly and the mask is set to 3.
        if (composite.decodeSequentially()) {
            sourceSubtitle = composite.decodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                null
            )
            targetSubtitle = composite.decodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                null
            )
            seen = 3
        } else {
            // In keyed mode the elements can arrive in any order or be left out, so both values
            // start null and the mask starts at 0.
            var reading = true
            seen = 0
            sourceSubtitle = null
            targetSubtitle = null
            while (reading) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        // The value read so far is handed in as the previous value, which the
                        // decoder may use if sourceSubtitle occurs twice.
                        sourceSubtitle = composite.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                            sourceSubtitle
                        )
                        // The bit is set even when the decoded track is null, so an explicit null
                        // satisfies the presence check below.
                        seen = seen or 1
                    }
                    1 -> {
                        targetSubtitle = composite.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                            targetSubtitle
                        )
                        seen = seen or 2
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        composite.endStructure(descriptor)
        // Example: an empty object leaves seen at 0, and 0 and 3 is 0, so both sourceSubtitle and
        // targetSubtitle are reported missing.
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        return SourceEvent.SubtitleChanged(sourceSubtitle, targetSubtitle)
    }
}
