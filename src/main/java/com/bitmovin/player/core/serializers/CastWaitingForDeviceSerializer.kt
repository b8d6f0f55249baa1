/*
 * Converts a CastWaitingForDevice event to and from a structure with one required element,
 * castPayload. The payload has no fallback serializer, so the serializers module used by the
 * format must register a contextual serializer for CastPayload, or both directions fail with a
 * SerializationException. Decoding stores the payload in a local and flags it in seen. It builds
 * the event only once that flag is set.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.CastPayload
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object CastWaitingForDeviceSerializer : KSerializer<PlayerEvent.CastWaitingForDevice> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastWaitingForDevice") {
        // With null as the fallback, the element's serializer is looked up only in the module at
        // the time of use.
        element("castPayload", ContextualSerializer(CastPayload::class, null, emptyArray()).descriptor)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastWaitingForDevice) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(CastPayload::class, null, emptyArray()),
                value.castPayload
            )
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastWaitingForDevice {
        var castPayload: CastPayload? = null

        val seenElements = decoder.decodeStructure(descriptor) {
            var seen = 0
            // A sequential format supplies the single element directly, so seen is set to 1
            // without reading an index.
            if (decodeSequentially()) {
                castPayload = decodeSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(CastPayload::class, null, emptyArray())
                )
                seen = 1
            } else loop@ while (true) {
                // Any index other than 0 or DECODE_DONE raises a SerializationException.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        castPayload = decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(CastPayload::class, null, emptyArray()),
                            castPayload
                        )
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
            seen
        }

        // With one element, seen can only be 0 or 1; a 0 means castPayload never arrived, and this
        // throws a missing-field error for it.
        if (seenElements != 1) {
            throwMissingFieldException(seenElements, 1, descriptor)
        }

        return PlayerEvent.CastWaitingForDevice(castPayload!!)
    }
}
