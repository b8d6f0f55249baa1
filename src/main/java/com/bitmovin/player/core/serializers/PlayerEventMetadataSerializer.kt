/*
 * Serializer for the PlayerEvent.Metadata event, which pairs a Metadata payload with a type
 * string. The payload goes through a ContextualSerializer, so its real serializer is looked up in
 * the format's serializers module at run time. deserialize gathers both elements into locals with
 * a two-bit mask, 1 for metadata and 2 for type. It fails unless both bits are set, then builds
 * the event.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.metadata.Metadata
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object PlayerEventMetadataSerializer : KSerializer<PlayerEvent.Metadata> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Metadata",
        null,
        2,
    ).apply {
        addElement("metadata", false)
        addElement("type", false)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Metadata) {
        encoder.encodeStructure(descriptor) {
            // ContextualSerializer needs a serializer for Metadata registered in the encoder's
            // module; without one, encoding throws a SerializationException.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(Metadata::class), value.metadata)
            encodeStringElement(descriptor, 1, value.type)
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Metadata {
        // Bit mask of the elements that were decoded
        var seen = 0
        var metadata: Metadata? = null
        var type: String? = null
        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                // The sequential pass has no earlier payload to merge, so null is passed as the
                // previous value.
                metadata = decodeSerializableElement(descriptor, 0, ContextualSerializer(Metadata::class), null)
                type = decodeStringElement(descriptor, 1)
                seen = 3
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // Passing the current metadata as the previous value lets a repeated
                            // element be decoded against the one already read.
                            metadata = decodeSerializableElement(descriptor, 0, ContextualSerializer(Metadata::class), metadata)
                            seen = seen or 1
                        }
                        1 -> {
                            type = decodeStringElement(descriptor, 1)
                            seen = seen or 2
                        }
                        DECODE_DONE -> break@loop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }
        // Both elements are required
        if ((seen and 3) != 3) {
            // For example, seen = 1 (metadata only) gives 1 and 3 = 1, which is not 3, so "type"
            // is reported as missing.
            throwMissingFieldException(seen, 3, descriptor)
        }
        // Once the mask check passes, both locals have been assigned, and requireNotNull only
        // narrows their types.
        return PlayerEvent.Metadata(requireNotNull(metadata), requireNotNull(type))
    }
}
