/*
 * Serializes an ID3 text information frame by copying its description, value, id and type into
 * TextInformationFrameSurrogate and encoding that.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.TextInformationFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TextInformationFrameSerializer : KSerializer<TextInformationFrame> {
    /**
     * This is a getter rather than a stored value, so the surrogate's descriptor is looked up on
     * every access. The declared structure therefore always matches what serialize writes.
     */
    override val descriptor: SerialDescriptor
        get() = TextInformationFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: TextInformationFrame) {
        TextInformationFrameSurrogate(value.description, value.value, value.id, value.type).let {
            encoder.encodeSerializableValue(TextInformationFrameSurrogate.serializer(), it)
        }
    }

    override fun deserialize(decoder: Decoder): TextInformationFrame {
        throw NotImplementedError("Deserializing of TextInformationFrame not implemented")
    }
}
