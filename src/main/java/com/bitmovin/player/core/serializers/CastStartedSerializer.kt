/*
 * Reads and writes a cast-started event as a structure with one required element, deviceName,
 * whose value may be null. Decoding works with both sequential and index-driven decoders, records
 * which elements were seen in a bit set, and checks that set after the structure ends. Encoding
 * writes the single element and closes the structure.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object CastStartedSerializer : KSerializer<PlayerEvent.CastStarted> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.CastStarted",
        null,
        1,
    ).apply {
        // false marks the element as not optional, which is what lets the presence check after
        // decoding reject input that omits it.
        addElement("deviceName", false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastStarted {

        val dec = decoder.beginStructure(descriptor)

        var deviceName: String? = null
        // Bit 0 is set once deviceName has been read; it stays 0 if the input never names the
        // field.
        var bitset1 = 0

        // A sequential decoder promises every element in index order, so the field is read once
        // and marked present without looping.
        if (dec.decodeSequentially()) {
            deviceName = dec.decodeNullableSerializableElement(
                descriptor, 0, String.serializer().nullable, null,
            )
            bitset1 = 1
        } else {
            loop@ while (true) {
                when (val i = dec.decodeElementIndex(descriptor)) {

                    CompositeDecoder.DECODE_DONE -> break@loop

                    0 -> {
                        // If index 0 appears more than once, the later read replaces the earlier
                        // value.
                        deviceName = dec.decodeNullableSerializableElement(
                            descriptor, 0, String.serializer().nullable, deviceName,
                        )
                        bitset1 = bitset1 or 1
                    }

                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }
        dec.endStructure(descriptor)

        // Presence, not value, is checked. An explicit null deviceName sets the bit and passes,
        // while an absent field leaves bitset1 at 0. Since 1 and 0 is 0,
        // throwMissingFieldException reports it.
        if (1 != (1 and bitset1)) throwMissingFieldException(bitset1, 1, descriptor)

        return PlayerEvent.CastStarted(deviceName)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastStarted) =
        encodeValue(encoder, value)

    private fun encodeValue(encoder: Encoder, value: PlayerEvent.CastStarted) {
        val enc = encoder.beginStructure(descriptor)
        // A null deviceName is still handed to the encoder as element 0 through the nullable
        // string serializer.
        enc.encodeNullableSerializableElement(descriptor, 0, String.serializer().nullable, value.deviceName)
        enc.endStructure(descriptor)
    }
}
