/*
 * Encodes a DefaultAdConfig by copying its replaceContentDuration into a DefaultAdConfigSurrogate
 * and writing that; reading one back is not supported.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.advertising.DefaultAdConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultAdConfigSerializer : KSerializer<DefaultAdConfig> {

    /**
     * Reusing the surrogate's descriptor keeps the declared shape identical to what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = DefaultAdConfigSurrogate.serializer().descriptor

    /**
     * Always throws, so this serializer cannot read a DefaultAdConfig.
     */
    override fun deserialize(decoder: Decoder): DefaultAdConfig =
        throw NotImplementedError("Deserializing DefaultAdConfig is not implemented")

    override fun serialize(encoder: Encoder, value: DefaultAdConfig) {
        val surrogate = DefaultAdConfigSurrogate(value.replaceContentDuration)
        encoder.encodeSerializableValue(DefaultAdConfigSurrogate.serializer(), surrogate)
    }
}
