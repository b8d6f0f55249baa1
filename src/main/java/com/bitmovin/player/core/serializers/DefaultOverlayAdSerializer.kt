/*
 * Serializes a LinearAd3 by copying its width, height, linearity flag, id, media file URL,
 * click-through URL and data into a DefaultOverlayAdSurrogate and encoding that instead, so the
 * output has the surrogate's shape.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.advertising.LinearAd3
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultOverlayAdSerializer : KSerializer<LinearAd3> {
    /**
     * Reusing the surrogate's descriptor keeps the declared structure identical to what serialize
     * actually writes.
     */
    override val descriptor: SerialDescriptor = DefaultOverlayAdSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: LinearAd3) {
        encoder.encodeSerializableValue(
            DefaultOverlayAdSurrogate.serializer(),
            DefaultOverlayAdSurrogate(
                width = value.width,
                height = value.height,
                isLinear = value.isLinear,
                id = value.id,
                mediaFileUrl = value.mediaFileUrl,
                clickThroughUrl = value.clickThroughUrl,
                data = value.data
            )
        )
    }

    override fun deserialize(decoder: Decoder): LinearAd3 {
        throw NotImplementedError("Deserializing DefaultOverlayAd not implemented")
    }
}
