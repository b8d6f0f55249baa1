/*
 * Converts SourceEvent.SubtitleRemoved to and from a structure with one required element,
 * subtitle, which holds the event's subtitleTrack. The track goes through a ContextualSerializer,
 * so its serializer comes from the format's serializers module. Decoding reads the element
 * sequentially or by index, and marks it in a one-bit mask. It raises a missing-field error if the
 * element never arrived, then checks the value for null before building the event.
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
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SubtitleRemovedSerializer : KSerializer<SourceEvent.SubtitleRemoved> {
    /**
     * The encoded element is named subtitle even though the event property is subtitleTrack.
     * Renaming it here changes the wire format.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleRemoved", null, 1).apply {
            addElement("subtitle", false)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleRemoved {
        // This stays null until element 0 is decoded, and the null check after the mask check
        // relies on that.
        var subtitleTrack: SubtitleTrack? = null

        // Bit mask of the elements that were decoded
        val seen = decoder.decodeStructure(descriptor) {
            var seenMask = 0
            if (decodeSequentially()) {
                // In sequential mode the format guarantees the single element is present, so it is
                // read straight away and marked seen.
                subtitleTrack = decodeSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                    null,
                )
                seenMask = 1
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The track decoded so far is passed as the previous value in case
                            // index 0 appears more than once.
                            subtitleTrack = decodeSerializableElement(
                                descriptor,
                                0,
                                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                                subtitleTrack,
                            )
                            // The mask is assigned 1 rather than combined with or, because only
                            // one bit exists. A repeated index leaves it at 1.
                            seenMask = 1
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
            seenMask
        }

        // The mask is 0 only when the structure ended without subtitle, for example an empty JSON
        // object. In that case throwMissingFieldException names that element.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        // requireNotNull raises IllegalArgumentException if the element was present but decoded to
        // null.
        return SourceEvent.SubtitleRemoved(requireNotNull(subtitleTrack))
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleRemoved) {
        encoder.encodeStructure(descriptor) {
            // The track is written at index 0 through the same contextual lookup used when
            // decoding.
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                value.subtitleTrack,
            )
        }
    }
}
