/*
 * Reads and writes CafSourceOptions as two required Boolean fields, withCredentials and
 * manifestWithCredentials. Decoding records each field it sees as a bit in a mask and fails if
 * either bit is missing once the structure ends. Encoding always writes both fields, so output
 * from serialize passes that check.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.casting.data.caf.CafSourceOptions
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object CafSourceOptionsSerializer : KSerializer<CafSourceOptions> {

    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.casting.data.caf.CafSourceOptions",
        null,
        2
    ).apply {
        // The false flag marks each element as required, which the mask check after decoding
        // enforces.
        addElement("withCredentials", false)
        addElement("manifestWithCredentials", false)
    }

    override fun deserialize(decoder: Decoder): CafSourceOptions {
        // Bit 0x1 stands for index 0 and bit 0x2 for index 1, so 3 means both were read.
        var localDecodedBitmask1 = 0
        var withCredentials: Boolean = false
        var manifestWithCredentials: Boolean = false

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                withCredentials = decodeBooleanElement(descriptor, 0)
                localDecodedBitmask1 = localDecodedBitmask1 or 0x00000001
                manifestWithCredentials = decodeBooleanElement(descriptor, 1)
                localDecodedBitmask1 = localDecodedBitmask1 or 0x00000002
            } else {
                // Keys may arrive in any order; any index other than 0, 1 or DECODE_DONE throws.
                var index = decodeElementIndex(descriptor)
                while (index != CompositeDecoder.DECODE_DONE) {
                    when (index) {
                        0 -> {
                            withCredentials = decodeBooleanElement(descriptor, 0)
                            localDecodedBitmask1 = localDecodedBitmask1 or 0x00000001
                        }

                        1 -> {
                            manifestWithCredentials = decodeBooleanElement(descriptor, 1)
                            localDecodedBitmask1 = localDecodedBitmask1 or 0x00000002
                        }

                        else -> throw SerializationException("An unknown field for index $index")
                    }
                    index = decodeElementIndex(descriptor)
                }
            }
        }

        // Example: input carrying only withCredentials leaves the mask at 1, and
        // throwMissingFieldException compares 1 with 3 to report manifestWithCredentials as
        // missing.
        if (localDecodedBitmask1 != 3) {
            throwMissingFieldException(localDecodedBitmask1, 3, descriptor)
        }

        // Positional arguments: withCredentials first, then manifestWithCredentials.
        return CafSourceOptions(
            withCredentials,
            manifestWithCredentials
        )
    }

    override fun serialize(encoder: Encoder, value: CafSourceOptions) {
        encoder.encodeStructure(descriptor) {
            encodeBooleanElement(descriptor, 0, value.withCredentials)
            encodeBooleanElement(descriptor, 1, value.manifestWithCredentials)
        }
    }
}
