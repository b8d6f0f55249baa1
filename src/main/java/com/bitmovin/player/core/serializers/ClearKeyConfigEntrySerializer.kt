/*
 * Hand-written kotlinx.serialization serializer that maps a ClearKeyConfigEntry to a structure
 * with a required "key" string at index 0 and an optional, nullable "kid" string at index 1.
 * serialize always writes key and writes kid only when it is non-null or the format asks for
 * defaults. deserialize reads the elements either in fixed order or by index, records which ones
 * arrived in a bit mask, and rejects input without a key before building the entry. Both methods
 * use the shared descriptor, so the indices they use must follow its element order.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

internal object ClearKeyConfigEntrySerializer : KSerializer<ClearKeyConfigEntry> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.drm.ClearKeyConfigEntry") {
            element("key", String.serializer().descriptor)
            // isOptional lets kid be absent from the input, and deserialize then leaves it at
            // null.
            element("kid", String.serializer().descriptor, isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: ClearKeyConfigEntry) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.key)
        // Null is kid's default, so it is left out unless it has a value; for example, kid = null
        // in a format that does not encode defaults writes only key.
        if (shouldEncodeElementDefault(descriptor, 1) || value.kid != null) {
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.kid)
        }
    }

    override fun deserialize(decoder: Decoder): ClearKeyConfigEntry {
        // Bit mask of the elements read from the input
        var seen = 0
        var key: String? = null
        var kid: String? = null

        decoder.decodeStructure(descriptor) {
            // The decoder picks sequential mode when it guarantees every element in order, so both
            // are read directly and both mask bits (1 for key, 2 for kid) are set to 3.
            if (decodeSequentially()) {
                key = decodeStringElement(descriptor, 0)
                kid = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                seen = 3
            } else {
                while (true) {
                    // In index mode, elements may come in any order or be absent; a repeated index
                    // overwrites the earlier value, and an index outside 0..1 throws.
                    when (val x = decodeElementIndex(descriptor)) {
                        0 -> {
                            key = decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            kid = decodeNullableSerializableElement(descriptor, 1, String.serializer(), kid)
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(x)
                    }
                }
            }
        }

        // "key" is required, "kid" falls back to null
        if ((seen and 1) != 1) {
            // Bit 1 is set only after key is read; for example, input with only kid gives seen =
            // 2, and 2 and 1 = 0, so the missing-field exception naming key is thrown.
            throwMissingFieldException(seen, 1, descriptor)
        }
        // key!! cannot fail here, because the check above passed only if key was assigned a
        // decoded string.
        return ClearKeyConfigEntry(key = key!!, kid = kid)
    }
}
