/*
 * Hand-written serializer for MediaTrackRole, with three string elements: a required schemeIdUri,
 * plus an optional value and an optional id. serialize always writes schemeIdUri, and writes each
 * optional element only when it is non-null or the format asks for defaults. deserialize collects
 * the elements into locals and tracks arrivals in a bit mask: 1 for schemeIdUri, 2 for value, 4
 * for id. It then rejects input that lacks schemeIdUri and builds the role, leaving absent
 * optional elements null.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.MediaTrackRole
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object MediaTrackRoleSerializer : KSerializer<MediaTrackRole> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.media.MediaTrackRole", null, 3).apply {
            addElement("schemeIdUri", false)
            // true marks value and id as optional, so input may omit them and they stay null when
            // decoded.
            addElement("value", true)
            addElement("id", true)
        }

    override fun serialize(encoder: Encoder, value: MediaTrackRole) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.schemeIdUri)
            // With encodeDefaults off and value null, the element is skipped entirely; formats
            // that encode defaults write an explicit null instead.
            if (shouldEncodeElementDefault(descriptor, 1) || value.value != null)
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.value)
            if (shouldEncodeElementDefault(descriptor, 2) || value.id != null)
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.id)
        }
    }

    override fun deserialize(decoder: Decoder): MediaTrackRole {
        // Bit mask of the elements that were decoded
        var seen = 0
        var schemeIdUri: String? = null
        var value: String? = null
        var id: String? = null
        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                // In sequential mode all three elements are read in order, which is why seen jumps
                // straight to 7 (1 or 2 or 4).
                schemeIdUri = decodeStringElement(descriptor, 0)
                value = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                id = decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
                seen = 7
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            schemeIdUri = decodeStringElement(descriptor, 0)
                            // OR-ing keeps earlier bits; if the same element repeats, its bit
                            // stays set and the last decoded value wins.
                            seen = seen or 1
                        }
                        1 -> {
                            value = decodeNullableSerializableElement(
                                descriptor,
                                1,
                                String.serializer(),
                                value,
                            )
                            seen = seen or 2
                        }
                        2 -> {
                            id = decodeNullableSerializableElement(
                                descriptor,
                                2,
                                String.serializer(),
                                id,
                            )
                            seen = seen or 4
                        }
                        DECODE_DONE -> break@loop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }
        // "schemeIdUri" is required
        if ((seen and 1) != 1) {
            // Only bit 1 is tested: seen = 6 (value and id present) gives 6 and 1 = 0, so the call
            // throws and names schemeIdUri as missing.
            throwMissingFieldException(seen, 1, descriptor)
        }
        // requireNotNull cannot fail here, because bit 1 is only set after decodeStringElement has
        // returned a non-null string.
        return MediaTrackRole(
            schemeIdUri = requireNotNull(schemeIdUri),
            value = value,
            id = id,
        )
    }
}
