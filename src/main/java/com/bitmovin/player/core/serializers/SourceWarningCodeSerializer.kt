/*
 * Encode-only serializer that writes a SourceWarningCode as its bare integer value. It uses a
 * primitive INT descriptor, so formats treat the code as a plain number rather than a structure.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.SourceWarningCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object SourceWarningCodeSerializer : KSerializer<SourceWarningCode> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "SourceWarningCode",
        PrimitiveKind.INT,
    )

    override fun serialize(encoder: Encoder, value: SourceWarningCode) {
        encoder.encodeInt(value.value)
    }

    override fun deserialize(decoder: Decoder): SourceWarningCode {
        // Reading a code back is not supported; every decode attempt throws NotImplementedError.
        throw NotImplementedError("Deserialization of SourceWarningCode not implemented")
    }
}
