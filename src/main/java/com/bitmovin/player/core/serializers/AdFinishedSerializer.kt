/*
 * Converts PlayerEvent.AdFinished to and from a structure whose single, optional element is the
 * ad. Both directions build the same contextual serializer for Ad, which uses whatever the
 * serializers module registers for Ad and otherwise falls back to a nullable polymorphic
 * serializer, so the ad's concrete subtype is resolved polymorphically. The descriptor fixes "ad"
 * at index 0, and serialize and deserialize must keep using that index.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AdFinishedSerializer : KSerializer<PlayerEvent.AdFinished> {
    /**
     * The true flag marks "ad" as optional, so formats may leave it out and decoding then keeps it
     * null.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdFinished", null, 1).apply {
            addElement("ad", true)
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdFinished) {
        // The cast only narrows the nullable polymorphic serializer's type so it fits the fallback
        // parameter; the nullable wrapper is what lets a null ad be written and read.
        @Suppress("UNCHECKED_CAST")
        val adSerializer = ContextualSerializer(
            Ad::class,
            PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>,
            emptyArray(),
        )
        encoder.encodeStructure(descriptor) {
            // The optional ad is only written when set or when defaults are requested
            if (shouldEncodeElementDefault(descriptor, 0) || value.ad != null) {
                // The nullable element call lets a null ad be written as an explicit null when
                // defaults are requested.
                encodeNullableSerializableElement(descriptor, 0, adSerializer, value.ad)
            }
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdFinished {
        // Stays null when the input leaves the ad out.
        var ad: Ad? = null

        @Suppress("UNCHECKED_CAST")
        val adSerializer = ContextualSerializer(
            Ad::class,
            PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>,
            emptyArray(),
        )
        decoder.decodeStructure(descriptor) {
            // Sequential decoding reads index 0 directly without asking for indices, so it relies
            // on the format supplying every element in order.
            if (decodeSequentially()) {
                ad = decodeNullableSerializableElement(descriptor, 0, adSerializer, null)
            } else {
                while (true) {
                    // For input holding only the ad, index 0 decodes it, passing the earlier value
                    // as the previous one, and then DECODE_DONE ends the loop; any other index
                    // fails.
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> ad = decodeNullableSerializableElement(descriptor, i, adSerializer, ad)
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                }
            }
        }

        return PlayerEvent.AdFinished(ad = ad)
    }
}
