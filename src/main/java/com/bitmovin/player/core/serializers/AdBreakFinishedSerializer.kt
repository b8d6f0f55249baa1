/*
 * Converts PlayerEvent.AdBreakFinished to and from a structure with a single optional adBreak
 * field. Both directions look up the AdBreak serializer in the format's serializers module and
 * fall back to polymorphic handling. A missing or null adBreak yields an event whose adBreak is
 * null.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Needed for the cast of the nullable polymorphic fallback to KSerializer<AdBreak>, which
 * ContextualSerializer's parameter type requires.
 */
@Suppress("UNCHECKED_CAST")
internal object AdBreakFinishedSerializer : KSerializer<PlayerEvent.AdBreakFinished> {

    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.AdBreakFinished",
        null,
        1
    ).apply {
        addElement("adBreak", true)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdBreakFinished {
        // Tracks whether index 0 was read, so an absent field can be told apart from an explicit
        // null, although both end up as null here.
        var localDecodedAdBreak = false
        var memberAdBreak: AdBreak? = null
        val composite = decoder.beginStructure(descriptor)

        if (composite.decodeSequentially()) {
            memberAdBreak = composite.decodeNullableSerializableElement(
                descriptor, 0, ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()), null
            )
            localDecodedAdBreak = true
        } else {
            var index = composite.decodeElementIndex(descriptor)
            while (index != CompositeDecoder.DECODE_DONE) {
                when (index) {
                    0 -> {
                        // The current value is passed as the previous value, so if the format
                        // reports index 0 twice, the later read is what is kept.
                        memberAdBreak = composite.decodeNullableSerializableElement(
                            descriptor, 0, ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()), memberAdBreak
                        )
                        localDecodedAdBreak = true
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
                index = composite.decodeElementIndex(descriptor)
            }
        }
        composite.endStructure(descriptor)
        return PlayerEvent.AdBreakFinished(adBreak = if (localDecodedAdBreak) memberAdBreak else null)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdBreakFinished) {
        val composite = encoder.beginStructure(descriptor)
        // A null adBreak is skipped unless the format asks for defaults to be written, for example
        // Json with encodeDefaults enabled; decoding then restores the missing field as null.
        if (composite.shouldEncodeElementDefault(descriptor, 0) ||
            value.adBreak != null
        ) {
            composite.encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()), value.adBreak)
        }
        composite.endStructure(descriptor)
    }
}
