/*
 * Reads and writes the VrStereoChanged event as a structure with a single required boolean element
 * named stereo, using a hand-built descriptor. Decoding tracks whether that element appeared and
 * raises a missing-field error if it did not, so the false starting value is never returned for
 * absent input.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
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
internal object VrStereoChangedSerializer : KSerializer<PlayerEvent.VrStereoChanged> {
    /**
     * Index 0 is the only element, and passing false to addElement makes it required, which
     * matches the check in deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.VrStereoChanged",
        null,
        1,
    ).apply {
        addElement("stereo", false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.VrStereoChanged {
        var isStereo = false
        // Bit mask of the elements that were read
        var seen = 0
        decoder.decodeStructure(descriptor) {
            // Sequential decoding reads the element directly, so it is marked as seen without
            // consulting any index.
            if (decodeSequentially()) {
                isStereo = decodeBooleanElement(descriptor, 0)
                seen = 1
            } else {
                while (true) {
                    // Any index other than 0 or DECODE_DONE stops decoding with a
                    // SerializationException.
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            isStereo = decodeBooleanElement(descriptor, 0)
                            seen = 1
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }
        // Example: an empty object ends the loop at DECODE_DONE with seen still 0, so this throws
        // instead of returning an event with false.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return PlayerEvent.VrStereoChanged(isStereo)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.VrStereoChanged) {
        encoder.encodeStructure(descriptor) {
            encodeBooleanElement(descriptor, 0, value.isStereo)
        }
    }
}
