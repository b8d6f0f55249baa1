/*
 * Serializes PlayerEvent.PlaybackFinished as an empty structure under a fixed serial name. Writing
 * opens and closes the structure with nothing inside. Reading accepts only an empty structure and
 * builds a fresh event, so no state of the encoded event carries over a round trip.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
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

@OptIn(InternalSerializationApi::class)
internal object PlaybackFinishedEventSerializer : KSerializer<PlayerEvent.PlaybackFinished> {
    /**
     * Zero elements and no generated serializer (null), so any field index met while decoding
     * counts as unknown.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.PlaybackFinished", null, 0)

    override fun serialize(encoder: Encoder, value: PlayerEvent.PlaybackFinished) =
        encoder.encodeStructure(descriptor) {}

    override fun deserialize(decoder: Decoder): PlayerEvent.PlaybackFinished =
        decoder.decodeStructure(descriptor) {
            // Sequential decoders have nothing to read. Otherwise the first index must be
            // DECODE_DONE, or a SerializationException is thrown.
            if (!decodeSequentially()) {
                val index = decodeElementIndex(descriptor)
                if (index != CompositeDecoder.DECODE_DONE) {
                    throw SerializationException("An unknown field for index $index")
                }
            }
            // A new instance is returned on every decode; decodeStructure closes the structure
            // after this block.
            PlayerEvent.PlaybackFinished()
        }
}
