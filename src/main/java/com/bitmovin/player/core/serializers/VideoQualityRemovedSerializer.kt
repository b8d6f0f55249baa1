/*
 * Converts SourceEvent.VideoQualityRemoved to and from a structure with one required element,
 * "videoQuality". That element's VideoQuality serializer is looked up contextually in the format's
 * serializers module on every read and write. deserialize records the element in a bit mask,
 * throws if it was never seen, and then builds the event. serialize writes the element at index 0.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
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

@OptIn(InternalSerializationApi::class)
internal object VideoQualityRemovedSerializer : KSerializer<SourceEvent.VideoQualityRemoved> {
    /**
     * The descriptor declares one element, so index 0 and mask bit 0x1 are the only ones
     * deserialize handles.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.VideoQualityRemoved",
        null,
        1,
    ).apply {
        addElement("videoQuality", isOptional = false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualityRemoved {
        val serialDesc = descriptor
        // Stays null until element 0 is decoded. The mask check keeps a null from reaching the
        // constructor.
        var videoQualityInternal: VideoQuality? = null

        // Bit n is set once element n has been read
        var bitMask0 = 0

        decoder.decodeStructure(serialDesc) {
            if (decodeSequentially()) {
                // ContextualSerializer, with no fallback and no type arguments, takes the
                // VideoQuality serializer from the decoder's SerializersModule. Without a
                // registration, this decode throws a SerializationException.
                videoQualityInternal = decodeSerializableElement(
                    serialDesc,
                    0,
                    ContextualSerializer(VideoQuality::class, null, emptyArray()),
                )
                bitMask0 = bitMask0.or(0x1)
            } else {
                while (true) {
                    when (val decIndex = decodeElementIndex(serialDesc)) {
                        0 -> {
                            // If "videoQuality" is reported more than once, the earlier value is
                            // passed as previousValue and the new result replaces it.
                            videoQualityInternal =
                                decodeSerializableElement(
                                    serialDesc,
                                    0,
                                    ContextualSerializer(VideoQuality::class, null, emptyArray()),
                                    videoQualityInternal,
                                )

                            bitMask0 = bitMask0.or(0x1)
                        }

                        CompositeDecoder.DECODE_DONE -> break

                        else -> throw SerializationException("An unknown field for index $decIndex")
                    }
                }
            }
        }
        // bitMask0 can only be 0 or 1. A value of 0, for example an empty structure, makes
        // throwMissingFieldException report "videoQuality" as missing.
        if (1 != bitMask0) {
            throwMissingFieldException(bitMask0, 1, serialDesc)
        }

        // Only reached after bit 0 was set, so videoQualityInternal holds a decoded value.
        return SourceEvent.VideoQualityRemoved(videoQuality = videoQualityInternal!!)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoQualityRemoved) {
        val serialDesc = descriptor

        encoder.encodeStructure(serialDesc) {
            // Encodes through the encoder's module with the same contextual lookup, so serializing
            // also needs VideoQuality registered there.
            encodeSerializableElement(
                this@VideoQualityRemovedSerializer.descriptor,
                0,
                ContextualSerializer(VideoQuality::class, null, emptyArray()),
                value.videoQuality,
            )
        }
    }
}
