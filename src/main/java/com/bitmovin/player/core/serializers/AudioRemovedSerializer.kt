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
 * Serializer for SourceEvent.AudioRemoved, written in the same shape the serialization plugin
 * generates, with two required elements: the audio track at index 0 and the time at index 1.
 */
object AudioRemovedSerializer : KSerializer<SourceEvent.AudioRemoved> {
    /**
     * Indices 0 and 1 used in deserialize and serialize follow the order of these addElement
     * calls. The output key is "track", not the property name audioTrack.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioRemoved", null, 2).apply {
            addElement("track", false)
            addElement("time", false)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioRemoved {
        val composite = decoder.beginStructure(descriptor)
        var track: AudioTrack? = null
        // 0.0 only gives the var a value; a missing time still fails the check after the loop.
        var time: Double = 0.0
        // Bit mask of the elements read so far; all of them are required
        var seen = 0

        // When the format reports sequential decoding, both elements come in descriptor order, so
        // they are read by fixed index and both bits are set at once.
        if (composite.decodeSequentially()) {
            track = composite.decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class))
            time = composite.decodeDoubleElement(descriptor, 1)
            seen = 3
        } else {
            // Otherwise elements may arrive in any order. Each sets its own bit (track 1, time 2)
            // until DECODE_DONE, and an index outside 0..1 throws.
            while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        // The track decoded so far is passed as the previous value for the case
                        // where the element appears twice.
                        track = composite.decodeSerializableElement(descriptor, index, ContextualSerializer(AudioTrack::class), track)
                        seen = seen or 1
                    }
                    1 -> {
                        time = composite.decodeDoubleElement(descriptor, index)
                        seen = seen or 2
                    }
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Example: input with only time leaves seen at 2, and 2 and 3 is 2, not 3, so track is
        // reported missing. Passing this check is what makes track!! below non-null.
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, descriptor)
        }

        return SourceEvent.AudioRemoved(track!!, time)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioRemoved) {
        encoder.encodeStructure(descriptor) {
            // ContextualSerializer looks up the AudioTrack serializer in the encoder's serializers
            // module, so one must be registered there for both encoding and decoding.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class), value.audioTrack)
            encodeDoubleElement(descriptor, 1, value.time)
        }
    }
}
