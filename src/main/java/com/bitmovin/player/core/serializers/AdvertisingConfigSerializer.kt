/*
 * Encodes an AdvertisingConfig by copying its schedule, wrapped in ScheduleSurrogate, and its
 * imaUiElements into an AdvertisingConfigSurrogate, then writing that surrogate with its generated
 * serializer. The descriptor comes from that same serializer, so formats see the surrogate's
 * shape.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdvertisingConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AdvertisingConfigSerializer : KSerializer<AdvertisingConfig> {
    override val descriptor: SerialDescriptor = AdvertisingConfigSurrogate.serializer().descriptor

    /**
     * Only encoding works; any decode attempt throws.
     */
    override fun deserialize(decoder: Decoder) = throw NotImplementedError(
        "Deserializing AdvertisingConfig not implemented",
    )

    override fun serialize(encoder: Encoder, value: AdvertisingConfig) {
        val surrogate = AdvertisingConfigSurrogate(
            schedule = ScheduleSurrogate(value.schedule),
            imaUiElements = value.imaUiElements,
        )
        encoder.encodeSerializableValue(AdvertisingConfigSurrogate.serializer(), surrogate)
    }
}
