/*
 * Converts a SourceEvent.AudioTrackRemoved to and from a structure with one element, "track", at
 * index 0. The track itself goes through a ContextualSerializer, so the format's serializers
 * module must supply the AudioTrack serializer at run time. Both directions share one descriptor,
 * and its element order fixes the index. On reading, `seen` records whether element 0 appeared,
 * and the event is built only after that check passes.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = SourceEvent.AudioTrackRemoved::class)
internal object AudioTrackRemovedSerializer : KSerializer<SourceEvent.AudioTrackRemoved> {
    /**
     * The serial name is a fixed string. Renaming the Kotlin class leaves the encoded name
     * unchanged.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTrackRemoved") {
            element("track", ContextualSerializer(AudioTrack::class).descriptor)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTrackRemoved) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class), value.audioTrack)
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTrackRemoved {
        // Declared outside decodeStructure so it can be checked after endStructure has run.
        var seen = 0
        val audioTrack = decoder.decodeStructure(descriptor) {
            var track: AudioTrack? = null
            // Formats that guarantee elements in descriptor order take this branch. They read
            // element 0 directly, with no index loop.
            if (decodeSequentially()) {
                track = decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class), null)
                seen = 1
            } else {
                loop@ while (true) {
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            // The current `track` is passed as the previous value, so a repeated
                            // "track" key is decoded again with the earlier result at hand.
                            track = decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class), track)
                            seen = 1
                        }
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                }
            }
            track
        }
        // For example, an empty object reaches DECODE_DONE at once, `seen` stays 0, and a
        // MissingFieldException names "track".
        if (seen != 1) {
            throw MissingFieldException(listOf("track"), descriptor.serialName)
        }

        // The `!!` holds because `seen` being 1 means element 0 was decoded through a non-null
        // AudioTrack serializer.
        return SourceEvent.AudioTrackRemoved(audioTrack!!)
    }
}
