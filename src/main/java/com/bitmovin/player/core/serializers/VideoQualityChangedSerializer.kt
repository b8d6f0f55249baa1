/*
 * Reads and writes a video quality change event as a structure of two required elements: the
 * quality before the change and the quality after it. Both go through one contextual serializer
 * field, so the serializers module in use must supply a serializer for VideoQuality. Decoding
 * collects each quality into a local and tracks presence in two bits. It checks those bits after
 * ending the structure, then builds the event. Encoding writes the old quality, then the new one,
 * under indices 0 and 1.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Custom serializer for [SourceEvent.VideoQualityChanged].
 * Both of its [VideoQuality] properties are handled by a
 * contextual serializer for [VideoQuality].
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object VideoQualityChangedSerializer : KSerializer<SourceEvent.VideoQualityChanged> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.SourceEvent.VideoQualityChanged",
            null,
            2,
        ).apply {
            addElement("sourceQuality", false)
            addElement("targetQuality", false)
        }

    /**
     * No default serializer is given, so encoding or decoding fails with a SerializationException
     * when the module has no contextual entry for VideoQuality.
     */
    private val videoQualitySerializer = ContextualSerializer(VideoQuality::class, null, emptyArray())

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualityChanged {
        // run makes the composite decoder the receiver, and the block's last expression, the built
        // event, becomes the return value.
        return decoder.beginStructure(descriptor).run {
            var sourceQuality: VideoQuality? = null
            var targetQuality: VideoQuality? = null

            var bitset1 = 0
            // Sequential decoders deliver both qualities in index order, so each is read once and
            // both bits are set together as 3.
            if (decodeSequentially()) {
                sourceQuality = decodeSerializableElement(
                    descriptor,
                    0,
                    videoQualitySerializer,
                    null,
                )
                targetQuality = decodeSerializableElement(
                    descriptor,
                    1,
                    videoQualitySerializer,
                    null,
                )
                bitset1 = 3
            } else {
                l@ while (true) {
                    when (val i = decodeElementIndex(descriptor)) {

                        // Indices may arrive in any order until DECODE_DONE, so each branch sets
                        // only its own bit.
                        CompositeDecoder.DECODE_DONE -> break@l

                        0 -> {
                            sourceQuality = decodeSerializableElement(
                                descriptor,
                                0,
                                videoQualitySerializer,
                                sourceQuality,
                            )
                            bitset1 = bitset1 or 1
                        }
                        1 -> {
                            targetQuality = decodeSerializableElement(
                                descriptor,
                                1,
                                videoQualitySerializer,
                                targetQuality,
                            )
                            bitset1 = bitset1 or 2
                        }
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                }
            }
            endStructure(descriptor)

            // Example: input with only sourceQuality gives bitset1 = 1. Since 3 and 1 is 1, not 3,
            // decoding fails rather than reaching the assertions below.
            if (3 != (3 and bitset1)) throwMissingFieldException(bitset1, 3, descriptor)

            // Both qualities are non-null here because each bit is set only after its variable is
            // assigned. The constructor takes the source quality first, then the target.
            SourceEvent.VideoQualityChanged(
                sourceQuality!!,
                targetQuality!!,
            )
        }
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoQualityChanged) {
        encoder.beginStructure(descriptor).run {
            // Element 0, named sourceQuality in the descriptor, is filled from oldVideoQuality,
            // and element 1, targetQuality, from newVideoQuality. This matches the order in which
            // the decoder passes them to the constructor.
            encodeSerializableElement(
                descriptor,
                0,
                videoQualitySerializer,
                value.oldVideoQuality,
            )
            encodeSerializableElement(
                descriptor,
                1,
                videoQualitySerializer,
                value.newVideoQuality,
            )
            endStructure(descriptor)
        }
    }
}
