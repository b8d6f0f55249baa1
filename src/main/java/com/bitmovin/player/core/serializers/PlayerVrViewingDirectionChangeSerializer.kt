/*
 * Serializes the VrViewingDirectionChange event as a structure with no elements, so only the
 * structure boundaries are written. On decoding, it checks that no element is present and returns
 * a new event instance, so a round trip keeps only the event type.
 */
@file:OptIn(ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object PlayerVrViewingDirectionChangeSerializer : KSerializer<PlayerEvent.VrViewingDirectionChange> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.VrViewingDirectionChange")

    override fun serialize(encoder: Encoder, value: PlayerEvent.VrViewingDirectionChange) =
        encoder.encodeStructure(descriptor) { /* no content */ }

    override fun deserialize(decoder: Decoder): PlayerEvent.VrViewingDirectionChange =
        decoder.decodeStructure(descriptor) {
            // In sequential mode there is nothing to read, so the element check runs only for
            // decoders that report indices.
            if (!decodeSequentially()) {
                // The event has no elements, so the first index must already be DECODE_DONE
                val index = decodeElementIndex(descriptor)
                // Any real index throws; for example, an encoded object with any field is rejected
                // instead of silently ignored.
                if (index != CompositeDecoder.DECODE_DONE) {
                    throw UnknownFieldException(index)
                }
            }
            PlayerEvent.VrViewingDirectionChange()
        }
}
