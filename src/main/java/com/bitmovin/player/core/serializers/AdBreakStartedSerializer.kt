/*
 * Hand-written kotlinx.serialization serializer that turns PlayerEvent.AdBreakStarted into a
 * one-field structure and back. Both directions share one descriptor whose element 0, "adBreak",
 * is optional. Both also route that element through the same contextual AdBreak serializer, so a
 * serializer registered for AdBreak in the serializers module is used on encode and decode alike.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AdBreakStartedSerializer: KSerializer<PlayerEvent.AdBreakStarted> {

    // Contextual lookup for AdBreak, falling back to a nullable polymorphic serializer
    @Suppress("UNCHECKED_CAST")
    private val adBreakSerializer = ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray())

    /**
     * Element 0 is flagged optional, so input lacking "adBreak" still decodes, leaving the event's
     * adBreak null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdBreakStarted", null, 1).apply {
        addElement("adBreak", true)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdBreakStarted {
        var output: AdBreak? = null

        decoder.decodeStructure(descriptor) {
            // Sequential decoders report no indices, so the single element is read directly;
            // otherwise indices are read until DECODE_DONE, and any index but 0 is rejected.
            if (decodeSequentially()) {
                output = decodeNullableSerializableElement(descriptor, 0, adBreakSerializer)
            } else loop@while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // The value decoded so far is passed as the previous value in case the key
                    // occurs more than once.
                    0 -> output = decodeNullableSerializableElement(descriptor, 0, adBreakSerializer, output)
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }

        return PlayerEvent.AdBreakStarted(output)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdBreakStarted) {
        encoder.encodeStructure(descriptor) {
            // With a null adBreak and defaults not requested by the format, the key is skipped and
            // an empty structure is written.
            if (shouldEncodeElementDefault(descriptor, 0) || value.adBreak != null) {
                encodeNullableSerializableElement(descriptor, 0, adBreakSerializer, value.adBreak)
            }
        }
    }
}
