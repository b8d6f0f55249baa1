/*
 * Writes a player error code as a bare integer taken from its value property, described as a
 * primitive INT, and supports writing only.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PlayerErrorCodeSerializer : KSerializer<PlayerErrorCode> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("PlayerErrorCode", PrimitiveKind.INT)

    /**
     * Returning Nothing reflects that every call throws NotImplementedError, so any attempt to
     * decode this type fails.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserialization of PlayerErrorCode not implemented")
    }

    override fun serialize(encoder: Encoder, value: PlayerErrorCode) {
        encoder.encodeInt(value.value)
    }
}
