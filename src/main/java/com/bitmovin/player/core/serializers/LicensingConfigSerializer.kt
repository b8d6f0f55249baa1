/*
 * Maps LicensingConfig to and from a structure with one optional Int element, delay, at index 0.
 * Reading works with both sequential and index-driven decoders. Both directions treat 0 as the
 * default: writing omits a zero delay unless the format asks for defaults, and reading an absent
 * delay gives 0.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.LicensingConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object LicensingConfigSerializer : KSerializer<LicensingConfig> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.LicensingConfig") {
        // isOptional = true lets input leave out delay without a MissingFieldException.
        element<Int>("delay", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): LicensingConfig {
        return decoder.decodeStructure(descriptor) {
            var seenDelay = false
            var delay = 0
            if (decodeSequentially()) {
                delay = decodeIntElement(descriptor, 0)
                seenDelay = true
            } else {
                // Loops until DECODE_DONE. Any index other than 0 throws, so unknown fields are
                // rejected, not skipped.
                loop@ while (true) {
                    when (val i = decodeElementIndex(descriptor)) {
                        0 -> {
                            delay = decodeIntElement(descriptor, 0)
                            seenDelay = true
                        }

                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                }
            }
            // An absent delay and an explicit 0 both produce LicensingConfig(delay = 0). For
            // example, an empty object decodes to delay 0.
            LicensingConfig(
                delay = if (seenDelay) delay else 0
            )
        }
    }

    override fun serialize(encoder: Encoder, value: LicensingConfig) {
        return encoder.encodeStructure(descriptor) {
            // With a format that does not encode defaults, delay 0 writes an empty structure while
            // delay 5 is written. A format configured to encode defaults writes 0 too.
            if (shouldEncodeElementDefault(descriptor, 0) || value.delay != 0) {
                encodeIntElement(descriptor, 0, value.delay)
            }
        }
    }
}
