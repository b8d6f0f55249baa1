/*
 * Writes a VttPosition as a single primitive value instead of a structured object. Decoding is not
 * supported.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.media.subtitle.vtt.VttPosition
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object VttPositionSerializer : KSerializer<VttPosition> {
    override fun serialize(encoder: Encoder, value: VttPosition) = encoder.encodeVttPosition(value)
    override val descriptor: SerialDescriptor = VttPosition.serializer().descriptor

    /**
     * Encode-only: reading a VttPosition throws NotImplementedError.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing VttPosition not implemented")
    }

    @ExperimentalSerializationApi
    private fun Encoder.encodeVttPosition(value: VttPosition) = when (value) {
        is VttPosition.PositionValue -> encodeFloat(value.number)
        else -> encodeString("auto")
    }
}
