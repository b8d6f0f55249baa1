/*
 * Converts SourceEvent.SubtitleTrackAdded to and from a structure with one required element,
 * subtitle, which holds the event's subtitleTrack. The SubtitleTrack serializer is found through a
 * ContextualSerializer in the format's serializers module. Decoding supports the sequential and
 * indexed modes, and tracks the one element in a single-bit mask. A missing element raises a
 * missing-field error, and a null value fails requireNotNull before the event is built.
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
internal object SubtitleTrackAddedSerializer : KSerializer<SourceEvent.SubtitleTrackAdded> {
    /**
     * The single required element is called subtitle, not subtitleTrack. Index 0 is the only valid
     * index in both methods.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleTrackAdded", null, 1).apply {
            addElement("subtitle", false)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTrackAdded {
        // This stays null unless index 0 is decoded. Only the mask check and requireNotNull below
        // guard against that.
        var subtitleTrack: SubtitleTrack? = null

        // Bit mask of the elements that were decoded
        val seen = decoder.decodeStructure(descriptor) {
            var seenMask = 0
            if (decodeSequentially()) {
                // In sequential mode the element is read without an index lookup, and the mask is
                // set to 1 at once.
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
                            // The track decoded so far is passed as the previous value, so a
                            // repeated index 0 is handed the earlier track.
                            subtitleTrack = decodeSerializableElement(
                                descriptor,
                                0,
                                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                                subtitleTrack,
                            )
                            // Plain assignment is enough for a one-bit mask. Seeing index 0 twice
                            // still yields 1.
                            seenMask = 1
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
            seenMask
        }

        // Input that closes before subtitle appears leaves the mask at 0. That fails here with a
        // missing-field error naming subtitle.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        // This guards against a subtitle element that decoded to null, which the mask alone does
        // not catch.
        return SourceEvent.SubtitleTrackAdded(requireNotNull(subtitleTrack))
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTrackAdded) {
        encoder.encodeStructure(descriptor) {
            // The event's track is written as element 0, resolved contextually exactly as in
            // deserialize.
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                value.subtitleTrack,
            )
        }
    }
}
