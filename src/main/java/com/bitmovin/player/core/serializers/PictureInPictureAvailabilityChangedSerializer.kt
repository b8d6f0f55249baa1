// UnknownFieldException is library-internal; it is what plugin-generated serializers throw
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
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
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for PlayerEvent.PictureInPictureAvailabilityChanged with a single required boolean
 * element at index 0.
 */
object PictureInPictureAvailabilityChangedSerializer :
    KSerializer<PlayerEvent.PictureInPictureAvailabilityChanged> {
    /**
     * The element name matches the property name, and index 0 in both methods refers to it.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.PictureInPictureAvailabilityChanged", null, 1).apply {
            addElement("isPictureInPictureAvailable", false)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.PictureInPictureAvailabilityChanged {
        val composite = decoder.beginStructure(descriptor)
        // false is only the initial value; absence of the element is caught by the seen check, not
        // defaulted to false.
        var isPictureInPictureAvailable = false
        // Bit mask of the elements read so far; the element is required
        var seen = 0

        // Sequential mode reads the one boolean by fixed index with no index lookup.
        if (composite.decodeSequentially()) {
            isPictureInPictureAvailable = composite.decodeBooleanElement(descriptor, 0)
            seen = 1
        } else {
            // Indices are read until DECODE_DONE. Index 0 sets the flag (a repeat overwrites it)
            // and any other index throws UnknownFieldException.
            while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        isPictureInPictureAvailable = composite.decodeBooleanElement(descriptor, index)
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Example: an input without the key leaves seen at 0, so the missing-field exception is
        // thrown instead of returning an event with false.
        if (1 != seen) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        // Reaching here means the boolean came from the input.
        return PlayerEvent.PictureInPictureAvailabilityChanged(isPictureInPictureAvailable)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.PictureInPictureAvailabilityChanged) {
        encoder.encodeStructure(descriptor) {
            // Writes the one boolean at index 0, matching the descriptor.
            encodeBooleanElement(descriptor, 0, value.isPictureInPictureAvailable)
        }
    }
}
