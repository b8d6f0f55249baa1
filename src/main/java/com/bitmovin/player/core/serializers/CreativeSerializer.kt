/*
 * Maps a Creative to and from a three-element structure of nullable fields: id, adId and
 * universalAdId. The first two are strings. The third is looked up through the format's contextual
 * serializers at run time. Decoding follows the same pattern as the other serializers here: it
 * reads the elements either in order or by index, marks each one it sees in a bit mask, and checks
 * that all three arrived before it builds the Creative.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.UniversalAdId
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object CreativeSerializer : KSerializer<Creative> {
    /**
     * The element count of 3 must match the three elements added in buildElementMembers. Their
     * order fixes indices 0, 1 and 2.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.advertising.vast.Creative",
        null,
        3,
    ).apply {
        buildElementMembers()
    }

    override fun serialize(encoder: Encoder, value: Creative) {
        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(
                descriptor,
                0,
                String.serializer(),
                value.id,
            )
            encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                value.adId,
            )
            // A ContextualSerializer with a null fallback means the format's serializers module
            // must provide a UniversalAdId serializer; otherwise encoding this element fails.
            encodeNullableSerializableElement(
                descriptor,
                2,
                ContextualSerializer(UniversalAdId::class, null, emptyArray()),
                value.universalAdId,
            )
        }
    }

    override fun deserialize(decoder: Decoder): Creative {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var id: String? = null
        var adId: String? = null
        var universalAdId: UniversalAdId? = null
        // Bit i is set once element i has been decoded
        var seenElements: Int
        // In sequential mode all three elements are read in order with no previous value, and
        // every bit (0b111 = 7) is set.
        if (compositeDecoder.decodeSequentially()) {
            id = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                0,
                String.serializer(),
                null,
            )
            adId = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                null,
            )
            universalAdId = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                2,
                ContextualSerializer(UniversalAdId::class, null, emptyArray()),
                null,
            )
            seenElements = 7
        } else {
            seenElements = 0
            var decoding = true
            while (decoding) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        // The current value is passed as previousValue, so if the key appears more
                        // than once, the decoder gets the earlier result.
                        id = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), id)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        adId = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), adId)
                        seenElements = seenElements or 2
                    }
                    2 -> {
                        universalAdId = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            ContextualSerializer(UniversalAdId::class, null, emptyArray()),
                            universalAdId,
                        )
                        seenElements = seenElements or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // For example, with id and universalAdId present but adId absent, seenElements is 1 or 4 =
        // 5, and 5 and 7 is not 7, so the missing-field error names adId.
        if (seenElements and 7 != 7) {
            throwMissingFieldException(seenElements, 7, descriptor)
        }
        // No !! is needed because all three constructor arguments are nullable; an explicit null
        // in the input reaches the Creative as null.
        return Creative(
            id,
            adId,
            universalAdId,
        )
    }

    private fun PluginGeneratedSerialDescriptor.buildElementMembers() {
        // All three are required keys, so a null field must still appear in the input as null
        // rather than be left out.
        addElement("id", false)
        addElement("adId", false)
        addElement("universalAdId", false)
    }
}
