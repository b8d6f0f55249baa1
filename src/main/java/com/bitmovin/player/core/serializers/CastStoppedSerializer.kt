/*
 * Maps the cast-stopped event to an empty structure. Decoding opens and closes the structure and
 * builds a fresh event, and encoding writes nothing between begin and end, so no data from the
 * event is kept.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object CastStoppedSerializer : KSerializer<PlayerEvent.CastStopped> {
    /**
     * Zero elements: the structure has no fields to read or write.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.CastStopped",
        null,
        0,
    )

    override fun deserialize(decoder: Decoder): PlayerEvent.CastStopped {

        val dec = decoder.beginStructure(descriptor)

        // With no elements, an index-driven decoder is only expected to report DECODE_DONE; any
        // other index it returns throws.
        if (!dec.decodeSequentially()) {
            loop@ while (true) {
                when (val i = dec.decodeElementIndex(descriptor)) {

                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }
        dec.endStructure(descriptor)

        return PlayerEvent.CastStopped()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastStopped) =
        encodeValue(encoder, value)

    @Suppress("UNUSED_PARAMETER")
    private fun encodeValue(encoder: Encoder, value: PlayerEvent.CastStopped) {
        // The value is ignored; only the structure's start and end are written.
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}
