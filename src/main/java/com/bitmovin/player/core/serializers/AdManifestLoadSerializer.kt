/*
 * Converts an AdManifestLoad event to and from a two-element structure: a required adConfig and an
 * optional, nullable adBreak. Both elements go through ContextualSerializer, so a serializer
 * registered in the module for the declared type is used first, and otherwise the polymorphic
 * serializer picks one by runtime subclass. Decoding gathers the two values into locals and
 * records in a bit mask which ones arrived. It checks that mask and only then builds the event.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AdManifestLoadSerializer : KSerializer<PlayerEvent.AdManifestLoad> {
    /**
     * Element 0 is adConfig and element 1 is adBreak; serialize and both decode paths use these
     * indexes, so they must stay in step with this order.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdManifestLoad") {
        element("adConfig", ContextualSerializer(AdConfig::class).descriptor)
        element("adBreak", ContextualSerializer(AdBreak::class).descriptor.nullable, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdManifestLoad) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()),
                value.adConfig
            )

            // adBreak is optional and only written when it differs from its null default
            if (shouldEncodeElementDefault(descriptor, 1) || value.adBreak != null) {
                // The cast only satisfies ContextualSerializer's non-null type parameter; it is
                // unchecked, hence the suppression on the object.
                encodeNullableSerializableElement(
                    descriptor,
                    1,
                    ContextualSerializer(
                        AdBreak::class,
                        PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                        emptyArray()
                    ),
                    value.adBreak
                )
            }
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdManifestLoad {
        var adConfig: AdConfig? = null
        var adBreak: AdBreak? = null

        // Bit 0 of seen marks adConfig and bit 1 marks adBreak; the block's result becomes
        // seenElements.
        val seenElements = decoder.decodeStructure(descriptor) {
            var seen = 0
            // A sequential format hands over both elements in index order, so both are read
            // directly and seen is set to 3, meaning both bits.
            if (decodeSequentially()) {
                adConfig = decodeSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray())
                )
                adBreak = decodeNullableSerializableElement(
                    descriptor,
                    1,
                    ContextualSerializer(
                        AdBreak::class,
                        PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                        emptyArray()
                    )
                )
                seen = 3
            } else loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        // If a format repeats the key, the value decoded so far is passed in as
                        // the previous value, and the latest result replaces it.
                        adConfig = decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()),
                            adConfig
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        adBreak = decodeNullableSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(
                                AdBreak::class,
                                PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                                emptyArray()
                            ),
                            adBreak
                        )
                        seen = seen or 2
                    }
                    // DECODE_DONE ends the structure; an absent adBreak just leaves its local
                    // null.
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
            seen
        }

        // Only adConfig is required
        if ((seenElements and 1) != 1) {
            // Example: input holding only adBreak leaves seen at 2, and 2 and 1 is 0, so this
            // throws a missing-field error naming adConfig before any event is built.
            throwMissingFieldException(seenElements, 1, descriptor)
        }

        // The mask check above covers the non-null assertion; adBreak may still be null here.
        return PlayerEvent.AdManifestLoad(adConfig!!, adBreak)
    }
}
