// Uses the serialization plugin's internal helpers directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Maps SourceEvent.SubtitleAdded to a one-element structure holding the subtitle track. The
 * track's serializer is looked up contextually in the active serializers module, which must
 * register one for SubtitleTrack.
 */
internal object SubtitleAddedSerializer : KSerializer<SourceEvent.SubtitleAdded> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.SubtitleAdded", null, 1
    ).apply {
        // The single element is non-optional, so input without it fails once decoding finishes.
        addElement("subtitle", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleAdded {
        val serialDescriptor = descriptor
        val composite = decoder.beginStructure(serialDescriptor)
        var track: SubtitleTrack? = null
        // Holds one bit, which is set to 1 once the subtitle element has been read.
        var flags = 0
        // Sequential formats supply the element directly at index 0, so the bit is set without any
        // index lookup.
        if (composite.decodeSequentially()) {
            track = composite.decodeSerializableElement<SubtitleTrack?>(serialDescriptor, 0, ContextualSerializer(SubtitleTrack::class,
                null,
                arrayOf<KSerializer<*>>()),
                null)
            flags = 1
        } else {
            // Indexed mode loops until -1, and any index other than 0 throws
            // UnknownFieldException.
            while (true) {
                val index = composite.decodeElementIndex(serialDescriptor)
                if (index != -1) {
                    if (index != 0) throw UnknownFieldException(index)
                    // A repeated index 0 decodes again with the earlier track passed as the
                    // previous value.
                    track = composite.decodeSerializableElement<SubtitleTrack?>(serialDescriptor, 0, ContextualSerializer(SubtitleTrack::class,
                        null,
                        arrayOf<KSerializer<*>>()),
                        track)
                    flags = flags or 1
                } else break
            }
        }
        composite.endStructure(serialDescriptor)
        // Example: an empty object ends the loop at once with flags 0, so 1 != 0 and the subtitle
        // element is reported as missing.
        if (1 != flags) throwMissingFieldException(flags, 1, serialDescriptor)
        return SourceEvent.SubtitleAdded(track as SubtitleTrack)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleAdded) {
        val serialDescriptor = descriptor
        val composite = encoder.beginStructure(serialDescriptor)
        // The value's subtitleTrack is written under the element name "subtitle", which is the
        // name deserialize expects at index 0.
        composite.encodeSerializableElement(serialDescriptor, 0, ContextualSerializer(SubtitleTrack::class,
            null,
            arrayOf<KSerializer<*>>()),
            value.subtitleTrack)
        composite.endStructure(serialDescriptor)
    }
}
