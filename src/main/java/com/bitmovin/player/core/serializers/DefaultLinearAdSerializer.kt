/*
 * Encodes a LinearAd by copying its properties into a LinearAdSurrogate and writing that with the
 * surrogate's generated serializer. Any LinearAd implementation therefore comes out with the
 * surrogate's field set and names.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads.LinearAd
import kotlin.NotImplementedError
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DefaultLinearAdSerializer : KSerializer<LinearAd> {
    /**
     * The descriptor is taken from the surrogate so that it describes exactly the structure
     * serialize emits.
     */
    override val descriptor: SerialDescriptor = LinearAdSurrogate.serializer().descriptor
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing DefaultLinearAd not implemented")
    }

    override fun serialize(encoder: Encoder, value: LinearAd) {
        // Only these ten properties are copied; anything else an implementation holds is not
        // written.
        val surrogate = LinearAdSurrogate(
            width = value.width,
            height = value.height,
            isLinear = value.isLinear,
            id = value.id,
            mediaFileUrl = value.mediaFileUrl,
            clickThroughUrl = value.clickThroughUrl,
            data = value.data,
            duration = value.duration,
            skippableAfter = value.skippableAfter,
            uiConfig = value.uiConfig,
        )
        // The surrogate's serializer controls field order, names and nested encoding.
        encoder.encodeSerializableValue(LinearAdSurrogate.serializer(), surrogate)
    }
}
