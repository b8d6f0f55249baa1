/*
 * Encodes a SourceEvent.Load as a structure with one required element, "source", and decodes it
 * back. The Source is resolved contextually from the format's serializers module, and falls back
 * to polymorphic serialization of Source when the module has no contextual entry. Decoding accepts
 * either sequential or indexed input and fails when "source" is absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SourceLoadSerializer : KSerializer<SourceEvent.Load> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.Load",
        null,
        1,
    ).apply {
        buildElementMembers()
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.Load) {
        encoder.encodeStructure(descriptor) {
            // The contextual lookup uses the module's Source serializer if one is registered;
            // otherwise the PolymorphicSerializer fallback picks a subclass serializer by its type
            // discriminator.
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                value.source,
            )
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.Load {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var source: Source? = null
        // Bit i is set once element i has been decoded
        var seenElements: Int
        // Sequential formats read the source directly and set the single seen flag.
        if (compositeDecoder.decodeSequentially()) {
            source = compositeDecoder.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                null,
            )
            seenElements = 1
        } else {
            seenElements = 0
            var decoding = true
            while (decoding) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        // The same contextual and polymorphic serializer as in serialize is used,
                        // so the encoded form and the decoded form agree. The current source is
                        // passed as previousValue for repeated keys.
                        source = compositeDecoder.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                            source,
                        )
                        seenElements = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // When "source" never appears, the flag stays 0 and the missing-field exception is thrown,
        // so the !! below is never reached with null.
        if (seenElements != 1) {
            throwMissingFieldException(seenElements, 1, descriptor)
        }
        // The Load event is rebuilt from the source alone, because that is the only element in the
        // descriptor.
        return SourceEvent.Load(source!!)
    }

    private fun PluginGeneratedSerialDescriptor.buildElementMembers() {
        addElement("source", false)
    }
}
