// UnknownFieldException and createSimpleEnumSerializer are library-internal; plugin-generated serializers use them
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.live.LiveSynchronizationMethod
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for SynchronizationConfigEntry with two required elements: a string source at index 0
 * and a LiveSynchronizationMethod enum at index 1. The enum is handled through a simple enum
 * serializer built from its constants.
 */
object SynchronizationConfigEntrySerializer : KSerializer<SynchronizationConfigEntry> {
    /**
     * The order of the addElement calls fixes the indices used for source and method in both
     * directions.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.live.SynchronizationConfigEntry", null, 2).apply {
            addElement("source", false)
            addElement("method", false)
        }

    override fun deserialize(decoder: Decoder): SynchronizationConfigEntry {
        val composite = decoder.beginStructure(descriptor)
        // lateinit leaves source unassigned until read; the seen check ensures it was set before
        // it is used at the return.
        lateinit var source: String
        // This stays null until index 1 is decoded; the bit check makes the later non-null
        // assertion hold.
        var method: LiveSynchronizationMethod? = null
        // Bit mask of the elements read so far; all of them are required
        var seen = 0

        // Sequential mode reads source then method in descriptor order and sets both bits.
        if (composite.decodeSequentially()) {
            source = composite.decodeStringElement(descriptor, 0)
            // A fresh enum serializer is built on each call from the serial name and values().
            // That serial name must stay the same here, in the loop and in serialize.
            method = composite.decodeSerializableElement(
                descriptor,
                1,
                createSimpleEnumSerializer("com.bitmovin.player.api.live.LiveSynchronizationMethod", LiveSynchronizationMethod.values()),
                null,
            )
            seen = 3
        } else {
            // The general path accepts the elements in any order, setting bit 1 for source and bit
            // 2 for method, and throws on any other index.
            while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        source = composite.decodeStringElement(descriptor, index)
                        seen = seen or 1
                    }
                    1 -> {
                        // The method decoded so far is passed as the previous value if the element
                        // repeats.
                        method = composite.decodeSerializableElement(
                            descriptor,
                            index,
                            createSimpleEnumSerializer("com.bitmovin.player.api.live.LiveSynchronizationMethod", LiveSynchronizationMethod.values()),
                            method,
                        )
                        seen = seen or 2
                    }
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Example: input with only source gives seen 1, and 1 and 3 is 1, not 3, so method is
        // reported missing.
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, descriptor)
        }

        // Both required elements were seen, so source is initialised and method is non-null.
        return SynchronizationConfigEntry(source, method!!)
    }

    override fun serialize(encoder: Encoder, value: SynchronizationConfigEntry) {
        encoder.encodeStructure(descriptor) {
            // Source is written as a plain string at index 0.
            encodeStringElement(descriptor, 0, value.source)
            // The same simple enum serializer as in deserialize, so formats that encode enums by
            // name, such as JSON, write the constant's name.
            encodeSerializableElement(
                descriptor,
                1,
                createSimpleEnumSerializer("com.bitmovin.player.api.live.LiveSynchronizationMethod", LiveSynchronizationMethod.values()),
                value.method,
            )
        }
    }
}
