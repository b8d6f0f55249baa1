/*
 * Converts an AdSystem to and from a two-field structure, with a required string "name" and a
 * nullable string "version", for any kotlinx.serialization format. Both methods share one
 * descriptor, whose element indices 0 and 1 tie each field to its position. Decoding records each
 * element it reads in a bit mask, and fails if either element is absent before it builds the
 * AdSystem.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.vast.AdSystem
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
internal object AdSystemSerializer : KSerializer<AdSystem> {
    /**
     * The serial name and the element count of 2 must match the elements that buildElementMembers
     * adds. Index 0 is name and index 1 is version in both serialize and deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.advertising.vast.AdSystem",
        null,
        2,
    ).apply {
        buildElementMembers()
    }

    override fun serialize(encoder: Encoder, value: AdSystem) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.name)
            // Version goes through the nullable path, so a null version is written as an explicit
            // null rather than being left out.
            encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                value.version,
            )
        }
    }

    override fun deserialize(decoder: Decoder): AdSystem {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var name: String? = null
        var version: String? = null
        // Bit i is set once element i has been decoded
        var seenElements: Int
        // Formats that promise elements in declaration order are read straight through, and both
        // bits (0b11 = 3) are marked as seen.
        if (compositeDecoder.decodeSequentially()) {
            name = compositeDecoder.decodeStringElement(descriptor, 0)
            version = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            seenElements = 3
        } else {
            seenElements = 0
            var decoding = true
            while (decoding) {
                // Other formats report indices in any order until DECODE_DONE; an index outside 0
                // and 1 throws UnknownFieldException.
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        name = compositeDecoder.decodeStringElement(descriptor, 0)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        version = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), version)
                        seenElements = seenElements or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // For example, if only name arrives, seenElements is 1, 1 and 3 gives 1, which is not 3,
        // so the missing-field error reports element 1.
        if (seenElements and 3 != 3) {
            throwMissingFieldException(seenElements, 3, descriptor)
        }
        // Reaching this line means bit 0 was set, so name holds a decoded String and the !! cannot
        // throw.
        return AdSystem(
            name!!,
            version,
        )
    }

    private fun PluginGeneratedSerialDescriptor.buildElementMembers() {
        // Both elements are marked non-optional, so input without "version" fails even though its
        // value may be null.
        addElement("name", false)
        addElement("version", false)
    }
}
