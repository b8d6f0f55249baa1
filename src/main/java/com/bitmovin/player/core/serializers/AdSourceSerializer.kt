/*
 * Converts AdSource values to and from a four-element structure of type, tag and two timeouts. A
 * hand-built descriptor fixes the element indices 0 to 3, and both deserialize and serialize use
 * those indices. Decoding either reads every element in order, when the decoder supports
 * sequential reading, or loops over the indices the decoder reports. Each element it reads is
 * recorded in a bit mask, and input without type or tag is rejected. Encoding always writes type
 * and tag, and writes a timeout only when defaults are requested or the value differs from 8.0.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AdSourceSerializer : KSerializer<AdSource> {
    /**
     * The boolean passed to addElement marks whether an element is optional, and the order of the
     * calls assigns the indices that the when branches and encode calls below depend on.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.advertising.AdSource",
        null,
        4,
    ).apply {
        addElement("type", false)
        addElement("tag", false)
        addElement("vastLoadTimeout", true)
        addElement("videoLoadTimeout", true)
    }

    override fun deserialize(decoder: Decoder): AdSource {
        var type: AdSourceType? = null
        var tag: String? = null
        // Both timeouts start at 8.0, the same value serialize skips, so an omitted timeout
        // decodes back to 8.0.
        var vastLoadTimeout: Double = 8.0
        var videoLoadTimeout: Double = 8.0
        // Bit mask of the elements that were read
        var seen = 0
        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                type = decodeSerializableElement(descriptor, 0, AdSourceType.serializer(), null)
                tag = decodeStringElement(descriptor, 1)
                vastLoadTimeout = decodeDoubleElement(descriptor, 2)
                videoLoadTimeout = decodeDoubleElement(descriptor, 3)
                // 15 sets all four bits, because sequential decoding reads every element.
                seen = 15
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            type = decodeSerializableElement(descriptor, 0, AdSourceType.serializer(), type)
                            seen = seen or 1
                        }
                        1 -> {
                            tag = decodeStringElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> {
                            vastLoadTimeout = decodeDoubleElement(descriptor, 2)
                            seen = seen or 4
                        }
                        3 -> {
                            videoLoadTimeout = decodeDoubleElement(descriptor, 3)
                            seen = seen or 8
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }
        // "type" and "tag" are required
        if ((seen and 3) != 3) {
            // Example: input holding only tag leaves seen = 2, and 2 and 3 gives 2, not 3, so this
            // throws a missing-field error for type.
            throwMissingFieldException(seen, 3, descriptor)
        }
        // The non-null assertions hold because reaching this line requires both bits for type and
        // tag.
        return AdSource(type!!, tag!!, vastLoadTimeout, videoLoadTimeout)
    }

    override fun serialize(encoder: Encoder, value: AdSource) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, AdSourceType.serializer(), value.type)
            encodeStringElement(descriptor, 1, value.tag)
            // A timeout of exactly 8.0 is left out unless the encoder asks for defaults, so 10.0
            // is written and 8.0 is not.
            if (shouldEncodeElementDefault(descriptor, 2) || value.vastLoadTimeout.compareTo(8.0) != 0) {
                encodeDoubleElement(descriptor, 2, value.vastLoadTimeout)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.videoLoadTimeout.compareTo(8.0) != 0) {
                encodeDoubleElement(descriptor, 3, value.videoLoadTimeout)
            }
        }
    }
}
