/*
 * Converts PlayerEvent.LicenseValidated to and from a structure holding one required element,
 * data, at index 0. data is handled by ContextualSerializer(LicenseData::class) with no fallback
 * serializer. Both directions therefore depend on a LicenseData serializer being registered in the
 * serializers module in use, and fail without one. Decoding tracks presence in a one-bit mask and
 * throws when data never arrives.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.LicenseData
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Serializer(forClass = PlayerEvent.LicenseValidated::class)
@Suppress("SpacingAroundColon")
internal object LicenseValidatedSerializer : KSerializer<PlayerEvent.LicenseValidated> {

    /**
     * The single element data sits at index 0 and is not optional. The descriptor comes from a
     * contextual serializer, so the concrete LicenseData shape is decided at runtime by the
     * module.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.LicenseValidated"
    ) {
        element(
            elementName = "data",
            descriptor =
                ContextualSerializer(
                    LicenseData::class
                ).descriptor,
            isOptional = false
        )
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.LicenseValidated {
        var data: LicenseData? = null
        // bit mask of the elements that were read
        var seen = 0

        decoder.decodeStructure(descriptor) {
            // In sequential mode, data is read straight from index 0, and seen = 1 records it
            // without asking the decoder for indices.
            if (decodeSequentially()) {
                data =
                    decodeSerializableElement(
                        descriptor,
                        0,
                        ContextualSerializer(LicenseData::class)
                    )
                seen = 1
            } else {
                // Otherwise indices are consumed until DECODE_DONE. Index 0 receives any earlier
                // value as its previous value, and any other index throws SerializationException.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            data =
                                decodeSerializableElement(
                                    descriptor,
                                    0,
                                    ContextualSerializer(LicenseData::class),
                                    data
                                )
                            seen = 1
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }

        // A seen value of 0 means the input had no data element, so the required mask 1 is
        // reported as missing.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        // data!! holds because the check above passed only if data was decoded.
        return PlayerEvent.LicenseValidated(
            data = data!!
        )
    }

    /**
     * The same contextual serializer is used for writing, so encoding also needs LicenseData
     * registered in the module.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.LicenseValidated) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(LicenseData::class),
                value.data
            )
        }
    }
}
