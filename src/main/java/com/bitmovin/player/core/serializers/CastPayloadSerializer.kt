/*
 * Converts a CastPayload to and from a two-element structure with kotlinx.serialization, with
 * currentTime at index 0 and deviceName at index 1. Both deserialize and encode address elements
 * by position in the one descriptor, so the indices they use must follow the order declared there.
 * Decoding records each element it reads as a bit in a mask and fails unless both bits are set.
 * serialize only forwards to encode.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.data.CastPayload
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class)
internal object CastPayloadSerializer : KSerializer<CastPayload> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.data.CastPayload"
    ) {
        // Index 0. Reordering these element calls shifts every index that deserialize and encode
        // rely on.
        element("currentTime", Double.serializer().descriptor)
        element("deviceName", String.serializer().descriptor)
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): CastPayload {
        val dec: CompositeDecoder = decoder.beginStructure(descriptor)
        // These defaults never reach the constructor on their own, because a missing element fails
        // the bitmask check first.
        var local0: Double = 0.0
        var local1: String? = null
        var bitMask0: Int = 0
        // This fast path applies when the format guarantees that every element arrives in declared
        // order, so each one is read at its fixed index without calling decodeElementIndex.
        if (dec.decodeSequentially()) {
            local0 = dec.decodeDoubleElement(descriptor, 0)
            bitMask0 = bitMask0 or 0b1
            val nullableSerial1: KSerializer<String> = String.serializer()
            // deviceName goes through the nullable path, so a null in the input is accepted and
            // passed on to CastPayload.
            local1 = dec.decodeNullableSerializableElement(descriptor, 1, nullableSerial1, null) as String?
            bitMask0 = bitMask0 or 0b10
        } else {
            loop@while (true) {
                // A repeated index is decoded again and the later value replaces the earlier one,
                // while its bit is simply set again.
                when (val i: Int = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        local0 = dec.decodeDoubleElement(descriptor, i)
                        bitMask0 = bitMask0 or 0b1
                    }
                    1 -> {
                        val nullableSerial1: KSerializer<String> = String.serializer()
                        local1 = dec.decodeNullableSerializableElement(descriptor, i, nullableSerial1, local1) as String?
                        bitMask0 = bitMask0 or 0b10
                    }
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }
        dec.endStructure(descriptor)
        // Both elements are required
        if (bitMask0 != 0b11) {
            // Example: input holding only currentTime leaves the mask at 0b01 rather than 0b11, so
            // the exception reports deviceName as missing instead of a payload being built.
            throwMissingFieldException(bitMask0, 0b11, descriptor)
        }
        return CastPayload(local0, local1)
    }

    override fun serialize(encoder: Encoder, value: CastPayload) {
        return CastPayloadSerializer.encode(encoder, value)
    }

    fun encode(encoder: Encoder, value: CastPayload) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        output.encodeDoubleElement(descriptor, 0, value.currentTime)
        val nullableSerial1: KSerializer<String> = String.serializer()
        // Nullable element encoding writes a null deviceName as null rather than rejecting it.
        output.encodeNullableSerializableElement(descriptor, 1, nullableSerial1, value.deviceName)
        output.endStructure(descriptor)
    }
}
