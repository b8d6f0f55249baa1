/*
 * Converts PlayerEvent.VideoSizeChanged to and from a flat structure of three required primitives:
 * width and height as Int, and aspectRatio as Float. These occupy indices 0, 1 and 2 in the
 * descriptor. Deserialize reads them in sequential or indexed mode and sets one bit per element.
 * It throws if any of the three is absent, and serialize writes them directly with primitive
 * element calls.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Serializer(forClass = PlayerEvent.VideoSizeChanged::class)
@Suppress("SpacingAroundColon")
internal object VideoSizeChangedSerializer : KSerializer<PlayerEvent.VideoSizeChanged> {

    /**
     * The declaration order fixes width at 0, height at 1 and aspectRatio at 2. The primitive read
     * and write calls below rely on these exact indices and types.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.VideoSizeChanged"
    ) {
        element("width", Int.serializer().descriptor, isOptional = false)
        element("height", Int.serializer().descriptor, isOptional = false)
        element("aspectRatio", Float.serializer().descriptor, isOptional = false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.VideoSizeChanged {
        // The zero defaults are only placeholders; the mask check ensures that each of them was
        // overwritten by decoded input.
        var width = 0
        var height = 0
        var aspectRatio = 0f
        // bit mask of the elements that were read
        var seen = 0

        decoder.decodeStructure(descriptor) {
            // In sequential mode, all three values arrive in order, and seen = 7 marks bits 1, 2
            // and 4 together.
            if (decodeSequentially()) {
                width = decodeIntElement(descriptor, 0)
                height = decodeIntElement(descriptor, 1)
                aspectRatio = decodeFloatElement(descriptor, 2)
                seen = 7
            } else {
                // Otherwise the decoder reports positions until DECODE_DONE. Each known index
                // reads its primitive and sets its bit, and an unknown index throws
                // SerializationException.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> run {
                            width = decodeIntElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> run {
                            height = decodeIntElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> run {
                            aspectRatio = decodeFloatElement(descriptor, 2)
                            seen = seen or 4
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }

        // All three bits are required. For example, input with width and aspectRatio but no height
        // gives seen = 5, and 5 and 7 = 5, which is not 7, so height is reported as missing.
        if ((seen and 7) != 7) {
            throwMissingFieldException(seen, 7, descriptor)
        }

        return PlayerEvent.VideoSizeChanged(
            width = width,
            height = height,
            aspectRatio = aspectRatio
        )
    }

    /**
     * The values are written in index order, each with the primitive encoder call that matches its
     * descriptor type.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.VideoSizeChanged) {
        encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.width)
            encodeIntElement(descriptor, 1, value.height)
            encodeFloatElement(descriptor, 2, value.aspectRatio)
        }
    }
}
