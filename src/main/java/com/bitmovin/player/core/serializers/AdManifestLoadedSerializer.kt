/*
 * Converts PlayerEvent.AdManifestLoaded to and from a structure of three elements: adConfig,
 * adBreak and downloadTime. The descriptor fixes the names and the indices 0 to 2. Both serialize
 * and deserialize address elements only by those indices, so the three must change together.
 * adConfig and adBreak go through contextual serializers that fall back to polymorphic ones, so
 * their concrete types are resolved by the serializers module in use. Decoding records each
 * element it reads in a bit mask and rejects input that lacks adConfig or downloadTime.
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
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Serializer(forClass = PlayerEvent.AdManifestLoaded::class)
@Suppress("SpacingAroundColon", "UNCHECKED_CAST")
internal object AdManifestLoadedSerializer : KSerializer<PlayerEvent.AdManifestLoaded> {

    /**
     * The order of these element calls defines the indices used everywhere below: 0 for adConfig,
     * 1 for adBreak and 2 for downloadTime. Reordering them would route values into the wrong
     * fields. Only adBreak is marked optional.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.AdManifestLoaded"
    ) {
        element(
            elementName = "adConfig",
            descriptor =
                ContextualSerializer(
                    AdConfig::class
                ).descriptor,
            isOptional = false
        )
        element(
            elementName = "adBreak",
            descriptor =
                ContextualSerializer(
                    AdBreak::class
                ).descriptor,
            isOptional = true
        )
        element(
            elementName = "downloadTime",
            descriptor = Long.serializer().descriptor,
            isOptional = false
        )
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdManifestLoaded {
        // These start values are placeholders. The mask check below rejects the result unless
        // adConfig and downloadTime were actually read, so the 0L default is never returned for
        // downloadTime.
        var adConfig: AdConfig? = null
        var adBreak: com.bitmovin.player.api.advertising.AdBreak? = null
        var downloadTime = 0L
        // bit mask of the elements that were read
        var seen = 0

        decoder.decodeStructure(descriptor) {
            // When decodeSequentially is true, the decoder guarantees that every element arrives
            // in descriptor order. Each element is then read by its fixed index without calling
            // decodeElementIndex, and seen = 7 (1 or 2 or 4) marks all three as present.
            if (decodeSequentially()) {
                adConfig =
                    decodeSerializableElement(
                        descriptor,
                        0,
                        ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray())
                    )
                // The nullable polymorphic serializer is cast to KSerializer<AdBreak> to fit
                // ContextualSerializer's type parameter, so a null adBreak can still be decoded
                // here.
                adBreak =
                    decodeNullableSerializableElement(
                        descriptor,
                        1,
                        ContextualSerializer(
                            AdBreak::class,
                            PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                            emptyArray()
                        )
                    )
                downloadTime = decodeLongElement(descriptor, 2)
                seen = 7
            } else {
                // Otherwise the decoder reports element indices in input order until DECODE_DONE.
                // A repeated key passes the value read earlier as the previous value, and an index
                // outside 0 to 2 throws SerializationException.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            adConfig =
                                decodeSerializableElement(
                                    descriptor,
                                    0,
                                    ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()),
                                    adConfig
                                )
                            // Bit 1 marks adConfig; bits 2 and 4 below mark adBreak and
                            // downloadTime.
                            seen = seen or 1
                        }
                        1 -> {
                            adBreak =
                                decodeNullableSerializableElement(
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
                        2 -> {
                            downloadTime = decodeLongElement(descriptor, 2)
                            seen = seen or 4
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }

        // adBreak is optional, the other elements are required
        if ((seen and 5) != 5) {
            // The required mask 5 covers bits 1 and 4 and ignores adBreak's bit 2. For example,
            // input holding only adConfig and adBreak gives seen = 3, and 3 and 5 = 1, which is
            // not 5, so downloadTime is reported as missing.
            throwMissingFieldException(seen, 5, descriptor)
        }

        // adConfig!! cannot fail here, because bit 1 is set only after a non-null adConfig was
        // decoded.
        return PlayerEvent.AdManifestLoaded(
            adConfig = adConfig!!,
            adBreak = adBreak,
            downloadTime = downloadTime
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdManifestLoaded) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()),
                value.adConfig
            )
            // adBreak is written only when it is non-null or when the encoder asks for default
            // values. Otherwise the key is left out, which deserialize accepts because adBreak is
            // optional.
            if (shouldEncodeElementDefault(this@AdManifestLoadedSerializer.descriptor, 1) || value.adBreak !=
                null) {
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
            // downloadTime is always written, at index 2.
            encodeLongElement(descriptor, 2, value.downloadTime)
        }
    }
}
