/*
 * Converts SourceEvent.VideoQualityAdded to and from a one-element structure that holds its
 * required video quality. The quality goes through a contextual serializer with no fallback, so
 * the serializers module in use must register one for VideoQuality. Deserialization uses a flag to
 * record whether index 0 was read, and it raises a missing-field error before building the event,
 * so the final non-null assertion is only reached after a value was decoded.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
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
internal object VideoQualityAddedSerializer : KSerializer<SourceEvent.VideoQualityAdded> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.VideoQualityAdded", null, 1).apply {
            // The false flag marks videoQuality as required, which matches the missing-field check
            // in deserialize.
            addElement("videoQuality", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoQualityAdded) {
        // With no fallback, encoding fails if the serializers module has nothing registered for
        // VideoQuality.
        val videoQualitySerializer = ContextualSerializer(VideoQuality::class, null, emptyArray())
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, videoQualitySerializer, value.videoQuality)
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualityAdded {
        var videoQuality: VideoQuality? = null
        // Holds 1 once index 0 has been decoded and 0 otherwise.
        var seen = 0

        val videoQualitySerializer = ContextualSerializer(VideoQuality::class, null, emptyArray())
        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                // Sequential decoding assumes the element is present, so the flag is set without
                // checking.
                videoQuality = decodeSerializableElement(descriptor, 0, videoQualitySerializer, null)
                seen = 1
            } else {
                while (true) {
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            videoQuality = decodeSerializableElement(descriptor, i, videoQualitySerializer, videoQuality)
                            seen = 1
                        }
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                }
            }
        }
        // The video quality is a required element
        if (seen != 1) {
            // Passing the flag with expected value 1 lets the library name the absent field from
            // the descriptor; for example, an empty object leaves seen at 0, so the error reports
            // videoQuality.
            throwMissingFieldException(seen, 1, descriptor)
        }

        // The assertion holds because seen equal to 1 means a non-null quality was decoded.
        return SourceEvent.VideoQualityAdded(videoQuality = videoQuality!!)
    }
}
