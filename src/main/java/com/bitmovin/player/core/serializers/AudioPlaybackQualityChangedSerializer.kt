/*
 * Converts PlayerEvent.AudioPlaybackQualityChanged to and from a two-element structure with
 * kotlinx.serialization. The event's oldAudioQuality is element 0, named sourceQuality, and its
 * newAudioQuality is element 1, named targetQuality. Both are written and read through a
 * ContextualSerializer for AudioQuality, so the real serializer is looked up in the format's
 * serializers module at runtime. Decoding reads either sequentially or by element index, records
 * each element it sees in a bit mask, and fails unless both were present. Either value may be null
 * in both directions.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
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
internal object AudioPlaybackQualityChangedSerializer : KSerializer<PlayerEvent.AudioPlaybackQualityChanged> {
    /**
     * These element names, not the event's property names, are what appear in encoded output.
     * Index 0 and index 1 must stay in step with the indices used in serialize and deserialize.
     * Both are marked non-optional, so a format treats them as required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.PlayerEvent.AudioPlaybackQualityChanged",
            null,
            2,
        ).apply {
            addElement("sourceQuality", false)
            addElement("targetQuality", false)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.AudioPlaybackQualityChanged {
        // These stay null if their element is absent or decoded as an explicit null. The mask
        // check below tells these two cases apart.
        var oldAudioQuality: AudioQuality? = null
        var newAudioQuality: AudioQuality? = null

        // Bit mask of the elements that were decoded
        val seen = decoder.decodeStructure(descriptor) {
            var seenMask = 0
            // A true result means the format promises every element in descriptor order, so both
            // are read directly and the mask is set to 3 (binary 11) without asking for indices.
            if (decodeSequentially()) {
                oldAudioQuality = decodeNullableSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(AudioQuality::class, null, emptyArray()),
                    null,
                )
                newAudioQuality = decodeNullableSerializableElement(
                    descriptor,
                    1,
                    ContextualSerializer(AudioQuality::class, null, emptyArray()),
                    null,
                )
                seenMask = 3
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The value decoded so far is passed as the previous value, so the
                            // decoder is handed it if the same index appears twice.
                            oldAudioQuality = decodeNullableSerializableElement(
                                descriptor,
                                0,
                                ContextualSerializer(AudioQuality::class, null, emptyArray()),
                                oldAudioQuality,
                            )
                            // Bit 1 marks element 0 as seen, even when its value was null.
                            seenMask = seenMask or 1
                        }
                        1 -> {
                            newAudioQuality = decodeNullableSerializableElement(
                                descriptor,
                                1,
                                ContextualSerializer(AudioQuality::class, null, emptyArray()),
                                newAudioQuality,
                            )
                            // Bit 2 marks element 1. Input carrying only targetQuality leaves the
                            // mask at 2.
                            seenMask = seenMask or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
            seenMask
        }

        // With a mask of 2, 2 and 3 gives 2, which is not 3, so throwMissingFieldException reports
        // sourceQuality as missing. An explicit null still sets its bit and passes.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }

        // Nullable values go to the constructor unchanged, with no not-null check.
        return PlayerEvent.AudioPlaybackQualityChanged(oldAudioQuality, newAudioQuality)
    }

    /**
     * Both elements are always written in index order, including null values, so the output always
     * satisfies the mask check in deserialize.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.AudioPlaybackQualityChanged) {
        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioQuality::class, null, emptyArray()),
                value.oldAudioQuality,
            )
            encodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(AudioQuality::class, null, emptyArray()),
                value.newAudioQuality,
            )
        }
    }
}
