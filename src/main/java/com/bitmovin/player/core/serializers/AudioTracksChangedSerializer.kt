/*
 * Converts an audio-tracks-changed event to and from a two-field structure that holds the track
 * list before the change and the list after it. Both fields share one list serializer whose
 * entries are looked up contextually, so the format's serializers module must supply a serializer
 * for AudioTrack at runtime. The descriptor fixes the field order, with index 0 for the old list
 * and 1 for the new one, and serialize and deserialize both rely on those indices.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Serializer for [SourceEvent.AudioTracksChanged]. The [AudioTrack] entries of both lists are resolved
 * through a contextual serializer.
 */
internal object AudioTracksChangedSerializer : KSerializer<SourceEvent.AudioTracksChanged> {
    /**
     * The null fallback means there is no default serializer, so if the module used by the encoder
     * or decoder registers none for AudioTrack, the lookup fails with an exception.
     */
    private val audioTrackListSerializer = ListSerializer(ContextualSerializer(AudioTrack::class, null, emptyArray()))

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTracksChanged") {
            element("oldAudioTracks", audioTrackListSerializer.descriptor)
            element("newAudioTracks", audioTrackListSerializer.descriptor)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTracksChanged {
        return decoder.decodeStructure(descriptor) {
            var oldAudioTracks: List<AudioTrack>? = null
            var newAudioTracks: List<AudioTrack>? = null

            // Formats that promise every element in declaration order read both lists directly by
            // index, while other formats report which field comes next through decodeElementIndex.
            if (decodeSequentially()) {
                oldAudioTracks = decodeSerializableElement(descriptor, 0, audioTrackListSerializer)
                newAudioTracks = decodeSerializableElement(descriptor, 1, audioTrackListSerializer)
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The list decoded so far is passed in as the previous value, so the
                            // format decides how a repeated key combines with it or replaces it.
                            oldAudioTracks = decodeSerializableElement(
                                descriptor,
                                index,
                                audioTrackListSerializer,
                                oldAudioTracks
                            )
                        }
                        1 -> {
                            newAudioTracks = decodeSerializableElement(
                                descriptor,
                                index,
                                audioTrackListSerializer,
                                newAudioTracks
                            )
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }

            // Both lists are required. An empty list still counts as a present value, but a field
            // that never appeared stays null and raises MissingFieldException naming it.
            SourceEvent.AudioTracksChanged(
                oldAudioTracks ?: throw MissingFieldException("oldAudioTracks", descriptor.serialName),
                newAudioTracks ?: throw MissingFieldException("newAudioTracks", descriptor.serialName),
            )
        }
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTracksChanged) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, audioTrackListSerializer, value.oldAudioTracks)
            encodeSerializableElement(descriptor, 1, audioTrackListSerializer, value.newAudioTracks)
        }
    }
}
