// The generated-serializer helpers of kotlinx.serialization are internal to the library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Reads and writes the SourceRemoved event as a Source plus its int index, both required.
 */
object SourceRemovedSerializer :
    KSerializer<PlayerEvent.SourceRemoved>
{
    /**
     * Neither element is optional, so input that lacks either key fails in deserialize.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.PlayerEvent.SourceRemoved",
            null,
            2
        ).apply {
            addElement("source", false)
            addElement("index", false)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.SourceRemoved {
        // Bit n is set once element n has been decoded.
        var seenElements = 0
        // The source stays nullable only until decoded, and the missing-field check below ensures
        // it was set before construction.
        var decodedSource: Source? = null
        var decodedIndex = 0
        val beginStructure = decoder.beginStructure(descriptor)

        if (beginStructure.decodeSequentially()) {
            // The contextual serializer uses a Source serializer from the serializers module if
            // one is registered. Otherwise it falls back to PolymorphicSerializer, which picks the
            // concrete Source subclass from the type information in the input and the module's
            // polymorphic registrations.
            decodedSource = beginStructure.decodeSerializableElement(descriptor, 0, ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), arrayOf()), null)
            decodedIndex = beginStructure.decodeIntElement(descriptor, 1)
            seenElements = seenElements or 0x03
        }
        else {
            var shouldContinue = true
            while (shouldContinue) {
                // -1 ends the loop, and indices other than 0 and 1 throw UnknownFieldException.
                val decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> shouldContinue = false
                    0 -> {
                        decodedSource = beginStructure.decodeSerializableElement(descriptor, 0, ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), arrayOf()), decodedSource)
                        seenElements = seenElements or 0x01
                    }
                    1 -> {
                        decodedIndex = beginStructure.decodeIntElement(descriptor, 1)
                        seenElements = seenElements or 0x02
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        beginStructure.endStructure(descriptor)
        // Example: input with only index sets seenElements to 0x02, which differs from 0x03. The
        // exception is thrown before the !! below can act on a null source.
        if (seenElements and 0x03 != 0x03) {
            throwMissingFieldException(seenElements, 0x03, descriptor)
        }

        // Bit 0x01 being set means a source was decoded, so the !! holds here.
        return PlayerEvent.SourceRemoved(decodedSource!!, decodedIndex)
    }

    /**
     * Both elements are always written, with no default-skipping, matching the required elements
     * in the descriptor.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.SourceRemoved) {
        val beginStructure = encoder.beginStructure(descriptor)
        // Uses the same contextual-then-polymorphic serializer as decoding, so both directions
        // resolve Source the same way.
        beginStructure.encodeSerializableElement(descriptor, 0, ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), arrayOf()), value.source)
        beginStructure.encodeIntElement(descriptor, 1, value.index)
        beginStructure.endStructure(descriptor)
    }
}
