/*
 * Converts a VideoDownloadQualityChanged event to and from a two-element structure. Element 0,
 * sourceQuality, holds the event's oldVideoQuality, and element 1, targetQuality, holds its
 * newVideoQuality. VideoQuality values go through a ContextualSerializer, so the encoder or
 * decoder must have a VideoQuality serializer registered in its serializers module. Decoding
 * tracks the elements it has read in a bitmask and throws unless both were present. serialize
 * forwards to encode, which writes both elements in index order.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent.VideoDownloadQualityChanged
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class)
internal object VideoDownloadQualityChangedSerializer : KSerializer<VideoDownloadQualityChanged> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.VideoDownloadQualityChanged"
    ) {
        // Descriptor names differ from the property names. Renaming these changes only the names
        // in the output, while the index still decides which property is written.
        element("sourceQuality", ContextualSerializer(VideoQuality::class).descriptor)
        element("targetQuality", ContextualSerializer(VideoQuality::class).descriptor)
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): VideoDownloadQualityChanged {
        val dec: CompositeDecoder = decoder.beginStructure(descriptor)
        // Both start as null. A present element may still decode to null through the nullable
        // path, and the bitmask is what tells it apart from an absent one.
        var local0: VideoQuality? = null
        var local1: VideoQuality? = null
        var bitMask0: Int = 0
        // With sequential decoding the format supplies both elements in order, so each is read at
        // its fixed index and marked as seen.
        if (dec.decodeSequentially()) {
            val serial0: KSerializer<VideoQuality> = ContextualSerializer(VideoQuality::class)
            local0 = dec.decodeNullableSerializableElement(descriptor, 0, serial0, null) as VideoQuality?
            bitMask0 = bitMask0 or 0b1
            val serial1: KSerializer<VideoQuality> = ContextualSerializer(VideoQuality::class)
            local1 = dec.decodeNullableSerializableElement(descriptor, 1, serial1, null) as VideoQuality?
            bitMask0 = bitMask0 or 0b10
        } else {
            loop@while (true) {
                when (val i: Int = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        val serial0: KSerializer<VideoQuality> = ContextualSerializer(VideoQuality::class)
                        // The value decoded so far is passed as the previous value, so a repeated
                        // index hands it to the serializer instead of null.
                        local0 = dec.decodeNullableSerializableElement(descriptor, i, serial0, local0) as VideoQuality?
                        bitMask0 = bitMask0 or 0b1
                    }
                    1 -> {
                        val serial1: KSerializer<VideoQuality> = ContextualSerializer(VideoQuality::class)
                        local1 = dec.decodeNullableSerializableElement(descriptor, i, serial1, local1) as VideoQuality?
                        bitMask0 = bitMask0 or 0b10
                    }
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }
        dec.endStructure(descriptor)
        // Both elements are required
        if (bitMask0 != 0b11) {
            // Example: if only targetQuality is present the mask is 0b10, not 0b11, so the missing
            // sourceQuality is reported and no event is built.
            throwMissingFieldException(bitMask0, 0b11, descriptor)
        }
        // The values are passed in descriptor order, index 0 first, and either one may be null.
        return VideoDownloadQualityChanged(local0, local1)
    }

    override fun serialize(encoder: Encoder, value: VideoDownloadQualityChanged) {
        return VideoDownloadQualityChangedSerializer.encode(encoder, value)
    }

    fun encode(encoder: Encoder, value: VideoDownloadQualityChanged) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // Each element gets a new ContextualSerializer, resolved against the encoder's serializers
        // module when it is written.
        val serial0: KSerializer<VideoQuality> = ContextualSerializer(VideoQuality::class)
        output.encodeNullableSerializableElement(descriptor, 0, serial0, value.oldVideoQuality)
        val serial1: KSerializer<VideoQuality> = ContextualSerializer(VideoQuality::class)
        // Nullable element encoding writes a null quality as null rather than failing.
        output.encodeNullableSerializableElement(descriptor, 1, serial1, value.newVideoQuality)
        output.endStructure(descriptor)
    }
}
