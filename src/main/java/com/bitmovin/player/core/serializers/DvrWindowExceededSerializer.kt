/*
 * Maps PlayerEvent.DvrWindowExceeded, which carries no data, to an empty structure and back. It
 * creates a new event on each decode and refuses any field present in the input.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object DvrWindowExceededSerializer : KSerializer<PlayerEvent.DvrWindowExceeded> {

    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.DvrWindowExceeded",
        null,
        0
    )

    override fun deserialize(decoder: Decoder): PlayerEvent.DvrWindowExceeded {
        val composite = decoder.beginStructure(descriptor)
        // With indexed decoding exactly one index is read; anything but DECODE_DONE means the
        // input had a field this empty descriptor cannot name.
        if (!composite.decodeSequentially()) {
            val index = composite.decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw SerializationException("An unknown field for index $index")
            }
        }
        // endStructure lets the decoder finish reading, for example the closing brace in Json.
        composite.endStructure(descriptor)
        return PlayerEvent.DvrWindowExceeded()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.DvrWindowExceeded) {
        val composite = encoder.beginStructure(descriptor)
        composite.endStructure(descriptor)
    }
}
