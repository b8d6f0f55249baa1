/*
 * Serializes the FullscreenEnter event as a structure with no elements, so only the serial name in
 * its descriptor identifies it. Decoding opens the structure, accepts nothing but the end marker,
 * closes it and returns a new FullscreenEnter. Encoding just opens and closes an empty structure.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent.FullscreenEnter
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
internal object FullscreenEnterSerializer : KSerializer<FullscreenEnter> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.FullscreenEnter"
    )

    override fun deserialize(decoder: Decoder): FullscreenEnter {
        val dec: CompositeDecoder = decoder.beginStructure(descriptor)
        // In sequential mode there are no elements to read, so nothing happens between
        // beginStructure and endStructure.
        if (dec.decodeSequentially()) { } else {
            // The event has no elements, so any index other than DECODE_DONE is unknown
            loop@while (true) {
                when (val i: Int = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }
        dec.endStructure(descriptor)
        // Nothing is carried over from the input, so each decode yields a new event object.
        return FullscreenEnter()
    }

    override fun serialize(encoder: Encoder, value: FullscreenEnter) {
        return FullscreenEnterSerializer.encode(encoder, value)
    }

    fun encode(encoder: Encoder, value: FullscreenEnter) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // value is never read, because the event has no fields to write.
        output.endStructure(descriptor)
    }
}
