/*
 * Serialize-only serializer that writes a VttLine as a bare primitive: the number as a float for
 * VttLine.LineValue and the string "auto" for any other VttLine. Deserializing always throws
 * NotImplementedError.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.media.subtitle.vtt.VttLine
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object VttLineSerializer : KSerializer<VttLine> {

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing VttLine not implemented")
    }

    override val descriptor: SerialDescriptor = VttLine.serializer().descriptor

    override fun serialize(encoder: Encoder, value: VttLine) {
        when (value) {
            is VttLine.LineValue -> encoder.encodeFloat(value.number)
            else -> encoder.encodeString("auto")
        }
    }
}
