/*
 * Writes an AdBreak2 by copying its fields one to one into a DefaultImaAdBreakSurrogate and
 * handing that to the surrogate's generated serializer. The encoded shape is therefore whatever
 * that surrogate declares, not AdBreak2 itself.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads3.AdBreak2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.NotImplementedError

/**
 * Serialization-only: encodes an ad break through the [DefaultImaAdBreak] surrogate.
 */
internal object DefaultImaAdBreakSerializer : KSerializer<AdBreak2> {

    override fun serialize(encoder: Encoder, value: AdBreak2) {
        val breakContent = DefaultImaAdBreakSurrogate(
            replaceContentDuration = value.replaceContentDuration,
            id = value.id,
            scheduleTime = value.scheduleTime,
            fallbackTags = value.fallbackTags,
            position = value.position,
            skippableAfter = value.skippableAfter,
            tag = value.tag,
            currentFallbackIndex = value.currentFallbackIndex,
            ads = value.ads,
        )

        encoder.encodeSerializableValue(DefaultImaAdBreakSurrogate.serializer(), breakContent)
    }

    override fun deserialize(decoder: Decoder): AdBreak2 {
        throw NotImplementedError("Deserializing DefaultImaAdBreak is not implemented")
    }

    /**
     * The descriptor is taken from the surrogate so the declared schema matches what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = DefaultImaAdBreakSurrogate.serializer().descriptor
}
