/*
 * Converts an ad-started player event to and from a structured form against a fixed descriptor of
 * eight elements. serialize writes the elements by index in descriptor order. deserialize accepts
 * them either in that order or in any order, and it marks each decoded index in a bitmask. After
 * decoding, the mask must show all seven required elements, or a missing-field exception is
 * raised; only the ad element may be absent, and then the event gets a null ad. The indices used
 * in both methods must stay aligned with the addElement order.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object AdStartedSerializer : KSerializer<PlayerEvent.AdStarted> {

    /**
     * Element indices follow the addElement order, 0 to 7, and the second argument marks an
     * element as optional, so only "ad" may be left out of the input; the size 8 must equal the
     * number of elements added.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdStarted", null, 8).apply {
        addElement("clientType", false)
        addElement("clickThroughUrl", false)
        addElement("indexInQueue", false)
        addElement("duration", false)
        addElement("timeOffset", false)
        addElement("position", false)
        addElement("skipOffset", false)
        addElement("ad", true)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdStarted) {
        encoder.encodeStructure(descriptor) {
            // ContextualSerializer uses a serializer registered for AdSourceType in the format's
            // serializers module if one exists, and otherwise falls back to the nullable enum
            // serializer given here.
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AdSourceType::class, AdSourceType.serializer().nullable as KSerializer<AdSourceType>, emptyArray()), value.clientType)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.clickThroughUrl)
            encodeIntElement(descriptor, 2, value.indexInQueue)
            encodeDoubleElement(descriptor, 3, value.duration)
            encodeDoubleElement(descriptor, 4, value.timeOffset)
            encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.position)
            encodeDoubleElement(descriptor, 6, value.skipOffset)
            // The optional ad is written only when it is non-null or when the format asks for
            // default values to be encoded, so a null ad normally leaves no key in the output.
            if (shouldEncodeElementDefault(descriptor, 7) || value.ad != null) {
                // PolymorphicSerializer writes the ad together with its concrete subtype, so that
                // subtype must be known to the format's serializers module.
                encodeNullableSerializableElement(descriptor, 7, ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()), value.ad)
            }
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdStarted {
        // Each local starts at the value the event receives if its element never appears; the mask
        // check below rejects missing required elements, so only the optional ad can keep its
        // starting value in a returned event.
        var clientType = null as AdSourceType?
        var clickThroughUrl = null as String?
        var indexInQueue = 0
        var duration = 0.0
        var timeOffset = 0.0
        var position = null as String?
        var skipOffset = 0.0
        var ad = null as Ad?
        // Bit n is set once element n has been decoded
        var seen = 0
        decoder.decodeStructure(descriptor) {
            // Formats that guarantee all elements in descriptor order skip the index lookup; every
            // element is read once, and the mask is set to 255, which is all eight bits.
            if (decodeSequentially()) {
                clientType = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AdSourceType::class, AdSourceType.serializer().nullable as KSerializer<AdSourceType>, emptyArray()), clientType)
                clickThroughUrl = decodeNullableSerializableElement(descriptor, 1, String.serializer(), clickThroughUrl)
                indexInQueue = decodeIntElement(descriptor, 2)
                duration = decodeDoubleElement(descriptor, 3)
                timeOffset = decodeDoubleElement(descriptor, 4)
                position = decodeNullableSerializableElement(descriptor, 5, String.serializer(), position)
                skipOffset = decodeDoubleElement(descriptor, 6)
                ad = decodeNullableSerializableElement(descriptor, 7, ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()), ad)
                seen = 255
            } else {
                while (true) {
                    // The decoder reports which element comes next; -1 (DECODE_DONE) ends the
                    // structure, and any index outside 0 to 7 is rejected.
                    val index = decodeElementIndex(descriptor)
                    when (index) {
                        0 -> {
                            clientType = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AdSourceType::class, AdSourceType.serializer().nullable as KSerializer<AdSourceType>, emptyArray()), clientType)
                            seen = seen or 1
                        }
                        1 -> {
                            clickThroughUrl = decodeNullableSerializableElement(descriptor, 1, String.serializer(), clickThroughUrl)
                            seen = seen or 2
                        }
                        2 -> {
                            indexInQueue = decodeIntElement(descriptor, 2)
                            seen = seen or 4
                        }
                        3 -> {
                            duration = decodeDoubleElement(descriptor, 3)
                            seen = seen or 8
                        }
                        4 -> {
                            timeOffset = decodeDoubleElement(descriptor, 4)
                            seen = seen or 16
                        }
                        5 -> {
                            position = decodeNullableSerializableElement(descriptor, 5, String.serializer(), position)
                            seen = seen or 32
                        }
                        6 -> {
                            skipOffset = decodeDoubleElement(descriptor, 6)
                            seen = seen or 64
                        }
                        7 -> {
                            ad = decodeNullableSerializableElement(descriptor, 7, ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()), ad)
                            // Bit 128 records that ad appeared in the input, even when its value
                            // was null.
                            seen = seen or 128
                        }
                        -1 -> break
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }
        val seenVal_final = seen
        // 127 masks bits 0 to 6, the required elements. For example, if skipOffset (element 6) is
        // missing but all others arrive, seen is 191; 191 and 127 gives 63, not 127, so decoding
        // fails and the descriptor supplies the absent field's name.
        if (127 != (seenVal_final and 127)) {
            throwMissingFieldException(seenVal_final, 127, descriptor)
        }
        // Constructor arguments follow descriptor order, and an ad that never appeared is passed
        // as null.
        return PlayerEvent.AdStarted(
            clientType,
            clickThroughUrl,
            indexInQueue,
            duration,
            timeOffset,
            position,
            skipOffset,
            if ((seen and 128) == 0) null else ad,
        )
    }
}
