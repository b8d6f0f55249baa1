/*
 * Encodes an ID3 GeobFrame by copying its fields into a GeobFrameSurrogate and handing that to the
 * surrogate's generated serializer. Because both the descriptor and the written output come from
 * the surrogate, the encoded shape follows GeobFrameSurrogate's fields.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.GeobFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object GeobFrameSerializer : KSerializer<GeobFrame> {
    // Shares the surrogate's descriptor; only encoding is supported.
    override val descriptor: SerialDescriptor = GeobFrameSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing GeobFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: GeobFrame) {
        // Maps all six frame fields one to one: mime type, filename, description, data, id and
        // type.
        val surrogate = GeobFrameSurrogate(
            mimeType = value.mimeType,
            filename = value.filename,
            description = value.description,
            data = value.data,
            id = value.id,
            type = value.type,
        )

        encoder.encodeSerializableValue(GeobFrameSurrogate.serializer(), surrogate)
    }
}
