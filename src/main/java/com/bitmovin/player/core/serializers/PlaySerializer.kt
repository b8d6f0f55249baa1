/*
 * Converts PlayerEvent.Play to and from a structure holding one double, "time", at index 0.
 * Writing encodes that element directly. Reading takes a sequential fast path when the format
 * allows it, and otherwise loops over element indices until DECODE_DONE. Either way, `seen` must
 * be 1 afterwards or decoding fails.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = PlayerEvent.Play::class)
internal object PlaySerializer : KSerializer<PlayerEvent.Play> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Play") {
            // This is index 0. The serialize and deserialize methods both refer to it by that
            // number, so adding elements before it would shift every index.
            element<Double>("time")
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Play) {
        encoder.encodeStructure(descriptor) {
            encodeDoubleElement(descriptor, 0, value.time)
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Play {
        var seen = 0
        val time = decoder.decodeStructure(descriptor) {
            // The 0.0 default never reaches the result unaided, because a missing "time" throws
            // below.
            var time = 0.0

            // In the sequential case, the single element is read once and marked seen without
            // consulting decodeElementIndex.
            if (decodeSequentially()) {
                time = decodeDoubleElement(descriptor, 0)
                seen = 1
            } else {
                loop@ while (true) {
                    when (val i = decodeElementIndex(descriptor)) {
                        // Any index other than 0 or DECODE_DONE is rejected, so unexpected keys
                        // the format reports by index raise a SerializationException.
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            // If "time" appears twice, the later value overwrites the earlier one.
                            time = decodeDoubleElement(descriptor, 0)
                            seen = 1
                        }
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                }
            }

            time
        }
        // For example, input with no "time" key leaves `seen` at 0 and throws
        // MissingFieldException. Input with "time": 12.5 returns Play(12.5).
        if (seen != 1) {
            throw MissingFieldException(listOf("time"), descriptor.serialName)
        }
        return PlayerEvent.Play(time)
    }
}
