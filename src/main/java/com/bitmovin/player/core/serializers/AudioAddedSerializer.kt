// Uses the serialization plugin's internal helpers directly.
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
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Maps SourceEvent.AudioAdded to a two-element structure. The track is written and read through a
 * ContextualSerializer, so the active serializers module must register an AudioTrack serializer,
 * or the lookup fails with a SerializationException.
 */
internal object AudioAddedSerializer : KSerializer<SourceEvent.AudioAdded> {
    /**
     * Element order fixes the indices used in both directions: 0 is the track and 1 is the time.
     * Both are non-optional, so the decoder demands each of them.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.AudioAdded", null, 2
    ).apply {
        addElement("track", false)
        addElement("time", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioAdded {
        val serialDescriptor = descriptor
        val composite = decoder.beginStructure(serialDescriptor)
        var track: AudioTrack? = null
        // Records which elements were seen: bit 1 for the track, bit 2 for the time. When both are
        // present the mask is 3.
        var flags = 0
        var time = 0.0
        // Formats that deliver every element in order take this branch, which reads both elements
        // by fixed index and then marks both bits.
        if (composite.decodeSequentially()) {
            track = composite.decodeSerializableElement<AudioTrack?>(serialDescriptor, 0, ContextualSerializer(AudioTrack::class,
                null,
                arrayOf<KSerializer<*>>()),
                null)
            time = composite.decodeDoubleElement(serialDescriptor, 1)
            flags = 3
        } else {
            // Elements can arrive in any order here. An index of -1 ends the loop, and any index
            // other than 0 or 1 throws UnknownFieldException.
            while (true) {
                val index = composite.decodeElementIndex(serialDescriptor)
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) throw UnknownFieldException(index)
                        time = composite.decodeDoubleElement(serialDescriptor, 1)
                        flags = flags or 2
                    } else {
                        // Passing the current track as the previous value hands an earlier
                        // occurrence to the element serializer when index 0 repeats.
                        track = composite.decodeSerializableElement<AudioTrack?>(serialDescriptor, 0, ContextualSerializer(AudioTrack::class,
                            null,
                            arrayOf<KSerializer<*>>()),
                            track)
                        flags = flags or 1
                    }
                } else break
            }
        }
        composite.endStructure(serialDescriptor)
        // Example: input with only a time sets flags to 2, so 2 != 3 and the track is reported as
        // the missing field.
        if (3 != flags) throwMissingFieldException(flags, 3, serialDescriptor)
        return SourceEvent.AudioAdded(track as AudioTrack, time)
    }

    /**
     * Writes the track and then the time, in descriptor order, and writes both unconditionally.
     */
    override fun serialize(encoder: Encoder, value: SourceEvent.AudioAdded) {
        val serialDescriptor = descriptor
        val composite = encoder.beginStructure(serialDescriptor)
        composite.encodeSerializableElement(serialDescriptor, 0, ContextualSerializer(AudioTrack::class,
            null,
            arrayOf<KSerializer<*>>()),
            value.audioTrack)
        composite.encodeDoubleElement(serialDescriptor, 1, value.time)
        composite.endStructure(serialDescriptor)
    }
}
