/*
 * Turns an ad item into one of two surrogate shapes, chosen by how many sources it has, and
 * refuses to decode. serialize delegates to encodeValue, which builds the surrogate and hands it
 * to the encoder with that surrogate's own generated serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Custom serializer for [AdItem]
 * Encodes the item as a single- or multi-source surrogate.
 * Deserialization is not supported.
 */
internal object AdItemSerializer : KSerializer<AdItem> {
    /**
     * The declared descriptor is the single-source surrogate's, even when encodeValue writes the
     * multi-source shape.
     */
    override val descriptor: SerialDescriptor = SingleSourceAdItemSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserialization of AdItem not implemented")
    }

    override fun serialize(encoder: Encoder, value: AdItem) {
        encodeValue(encoder, value)
    }

    private fun encodeValue(encoder: Encoder, value: AdItem) {
        // Exactly one source gives a single-source surrogate carrying that source's tag directly.
        // Zero, two or more sources fall to the else branch, so an empty list is written as a
        // multi-source surrogate with an empty URL list. Both branches write AdSourceType.Ima.
        when (value.sources.size) {
            1 ->
                encoder.encodeSerializableValue(
                    SingleSourceAdItemSurrogate.serializer(),
                    SingleSourceAdItemSurrogate(
                        AdSourceType.Ima,
                        value.position,
                        value.sources[0].tag,
                    ),
                )

            else ->
                encoder.encodeSerializableValue(
                    MultiSourceAdItemSurrogate.serializer(),
                    MultiSourceAdItemSurrogate(
                        AdSourceType.Ima,
                        value.position,
                        value.sources.map { AdItemPropertyUrl(it.tag) },
                    ),
                )
        }
    }
}
