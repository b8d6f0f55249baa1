/*
 * Hand-written kotlinx.serialization serializer for PlayerEvent.AdSkipped, whose only element is
 * the nullable ad at index 0. Reading and writing share one descriptor and a ContextualSerializer
 * for Ad. That serializer falls back to a nullable polymorphic serializer, so the concrete Ad
 * subtype comes from the serializers module or the class discriminator. Decoding accepts input
 * without the ad key and then builds the event with a null ad.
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
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object AdSkippedSerializer : KSerializer<PlayerEvent.AdSkipped> {
    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): PlayerEvent.AdSkipped {
        // Bit 0 records that the ad element was read; otherwise the ad stays null
        var generatedSerializableMask = 0
        var adSkipped: Ad? = null
        val cached = descriptor
        val composite = decoder.beginStructure(cached)
        // Sequential formats deliver elements in declaration order without indices, so the single
        // element is read directly and its bit is set.
        if (composite.decodeSequentially()) {
            adSkipped = composite.decodeNullableSerializableElement(
                cached,
                0,
                ContextualSerializer(
                    Ad::class,
                    PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>,
                    emptyArray(),
                ),
                null
            )
            generatedSerializableMask = 1
        } else {
            var decoding = true
            while (decoding) {
                // Indices arrive until -1. Index 0 reads the ad, passing the earlier value so a
                // repeated key replaces or merges it, and any other index aborts decoding.
                when (val index = composite.decodeElementIndex(cached)) {
                    -1 -> decoding = false
                    0 -> {
                        adSkipped = composite.decodeNullableSerializableElement(
                            cached,
                            0,
                            ContextualSerializer(
                                Ad::class,
                                PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>,
                                emptyArray(),
                            ),
                            adSkipped
                        )
                        generatedSerializableMask = generatedSerializableMask or 1
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        composite.endStructure(cached)
        // Mask 0 means no ad key was seen, so input {} yields AdSkipped(null). Mask 1 uses the
        // decoded value, which may itself be null.
        return PlayerEvent.AdSkipped(
            if ((generatedSerializableMask and 1 == 0)) null else adSkipped,
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdSkipped) {
        val cached = descriptor
        val composite = encoder.beginStructure(cached)
        // The ad is written when it is non-null or when the format asks for defaults, so a null ad
        // may produce an empty structure.
        if (composite.shouldEncodeElementDefault(cached, 0) || value.ad != null) {
            composite.encodeNullableSerializableElement(
                cached,
                0,
                ContextualSerializer(
                    Ad::class,
                    PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>,
                    emptyArray(),
                ),
                value.ad,
            )
        }
        composite.endStructure(cached)
    }

    /**
     * The true flag marks "ad" as optional, which is what lets decoding accept input without it.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdSkipped", null, 1).apply {
            addElement("ad", true)
        }
}
