/*
 * Converts SourceEvent.AudioQualitiesChanged to and from a structure of two lists of AudioQuality:
 * oldAudioQualities at index 0 and newAudioQualities at index 1. Each list goes through
 * ListSerializer wrapping a ContextualSerializer, so every entry's serializer comes from the
 * format's serializers module. Decoding uses the sequential path or the indexed loop and records
 * seen elements in a bit mask. It raises a missing-field error unless both lists arrived, then
 * checks both for null before building the event.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AudioQualitiesChangedSerializer : KSerializer<SourceEvent.AudioQualitiesChanged> {
    /**
     * Both elements are required, and their names match the event's property names. Indices 0 and
     * 1 here must match those used by both methods.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioQualitiesChanged", null, 2).apply {
            addElement("oldAudioQualities", false)
            addElement("newAudioQualities", false)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualitiesChanged {
        var oldAudioQualities: List<AudioQuality>? = null
        var newAudioQualities: List<AudioQuality>? = null

        // Bit mask of the elements that were decoded
        val seen = decoder.decodeStructure(descriptor) {
            // One list serializer is built per decode call and shared by both elements.
            val audioQualitiesListSerializer =
                ListSerializer(ContextualSerializer(AudioQuality::class, null, emptyArray()))

            var seenMask = 0
            if (decodeSequentially()) {
                // The non-nullable decode call is used, so each list is expected to be present as
                // a list rather than null. The mask is then set to 3 because both elements were
                // read.
                oldAudioQualities = decodeSerializableElement(descriptor, 0, audioQualitiesListSerializer, null)
                newAudioQualities = decodeSerializableElement(descriptor, 1, audioQualitiesListSerializer, null)
                seenMask = 3
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The list decoded so far is passed as the previous value, so a
                            // repeated index is handed the earlier list.
                            oldAudioQualities =
                                decodeSerializableElement(
                                    descriptor,
                                    0,
                                    audioQualitiesListSerializer,
                                    oldAudioQualities,
                                )
                            // Bit 1 records index 0 and bit 2 records index 1. Input holding only
                            // newAudioQualities ends with a mask of 2.
                            seenMask = seenMask or 1
                        }
                        1 -> {
                            newAudioQualities =
                                decodeSerializableElement(
                                    descriptor,
                                    1,
                                    audioQualitiesListSerializer,
                                    newAudioQualities,
                                )
                            seenMask = seenMask or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
            seenMask
        }

        // A mask of 2 gives 2 and 3, which is 2, not 3, so the missing-field error names
        // oldAudioQualities.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }

        // After the mask check both lists have been assigned. requireNotNull turns any remaining
        // null into an IllegalArgumentException instead of passing it on.
        return SourceEvent.AudioQualitiesChanged(requireNotNull(oldAudioQualities), requireNotNull(newAudioQualities))
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioQualitiesChanged) {
        encoder.encodeStructure(descriptor) {
            // This mirrors the list serializer in deserialize, so both directions resolve
            // AudioQuality through the same contextual lookup.
            val audioQualitiesListSerializer =
                ListSerializer(ContextualSerializer(AudioQuality::class, null, emptyArray()))

            encodeSerializableElement(descriptor, 0, audioQualitiesListSerializer, value.oldAudioQualities)
            encodeSerializableElement(descriptor, 1, audioQualitiesListSerializer, value.newAudioQualities)
        }
    }
}
