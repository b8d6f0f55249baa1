/*
 * Serializes SourceEvent.SubtitleTrackChanged as a structure with two elements holding the old and
 * the new subtitle track, each of which may be null. Tracks go through a ContextualSerializer, so
 * the format's serializers module must provide one for SubtitleTrack. Decoding follows either the
 * sequential path or the index loop. A two-bit mask records which keys arrived, and both keys must
 * be present even when their values are null.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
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
object SubtitleTrackChangedSerializer : KSerializer<SourceEvent.SubtitleTrackChanged> {
    /**
     * Element 0 holds the old track and element 1 holds the new one; serialize, deserialize and
     * the mask bits all rely on this order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.SubtitleTrackChanged",
        null,
        2,
    ).apply {
        // These serial names, not the event's property names, are the keys that appear in the
        // output.
        addElement("sourceSubtitle", false)
        // Like the first element, this one is marked as required, so an absent key counts as a
        // missing field even though a null value is allowed.
        addElement("targetSubtitle", false)
    }

    override fun serialize(
        encoder: Encoder,
        value: SourceEvent.SubtitleTrackChanged,
    ) {
        encoder.encodeStructure(descriptor) {
            // A null old track is encoded as a null element instead of being skipped, so the
            // element is still written.
            encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                value.oldSubtitleTrack,
            )
            encodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                value.newSubtitleTrack,
            )
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTrackChanged {
        val composite = decoder.beginStructure(descriptor)
        var oldTrack: SubtitleTrack? = null
        var newTrack: SubtitleTrack? = null
        // Bit mask of the elements that were present in the input
        var seen = 0

        // The sequential path reads both elements in index order and sets the mask to 3 directly,
        // since the decoder promises that both are present.
        if (composite.decodeSequentially()) {
            oldTrack = composite.decodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                null,
            )
            newTrack = composite.decodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                null,
            )
            seen = 3
        } else {
            // The loop runs until the decoder returns DECODE_DONE; any index other than 0 or 1
            // throws a SerializationException.
            while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        oldTrack = composite.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                            oldTrack,
                        )
                        // Bit 1 stands for index 0 and bit 2 for index 1, and or-ing keeps earlier
                        // bits, so the keys may arrive in either order.
                        seen = seen or 1
                    }
                    1 -> {
                        newTrack = composite.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                            newTrack,
                        )
                        seen = seen or 2
                    }
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        composite.endStructure(descriptor)
        // For example, input with only sourceSubtitle leaves seen at 1, and 1 and 3 gives 1, which
        // is not 3, so targetSubtitle is reported as missing; both keys give 3.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }

        // The tracks are passed in constructor order, old then new, and a decoded null is passed
        // on as is.
        return SourceEvent.SubtitleTrackChanged(
            oldTrack,
            newTrack,
        )
    }
}
