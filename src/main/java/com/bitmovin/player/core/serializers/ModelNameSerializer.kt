/*
 * Converts a DeviceDescription.ModelName to and from a structure with a single required string
 * element, name, at index 0 of the descriptor. deserialize tracks whether that element appeared
 * and refuses input that lacks it.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.DeviceDescription
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object ModelNameSerializer : KSerializer<DeviceDescription.ModelName> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.DeviceDescription.ModelName",
        null,
        1
    ).apply {
        // Not optional, so input without a name key is rejected by deserialize.
        addElement("name", false)
    }

    override fun serialize(encoder: Encoder, value: DeviceDescription.ModelName) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.name)
        }
    }

    override fun deserialize(decoder: Decoder): DeviceDescription.ModelName {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var name: String?
        // Bit mask of the elements that have been read
        var seen: Int
        // In sequential mode the one element is read directly and marked as seen.
        if (composite.decodeSequentially()) {
            name = composite.decodeStringElement(descriptor, 0)
            seen = 1
        } else {
            name = null
            var reading = true
            seen = 0
            while (reading) {
                // In keyed mode any index other than 0 is rejected; if name appears twice, the
                // later read overwrites the earlier one.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        name = composite.decodeStringElement(descriptor, 0)
                        seen = 1
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        composite.endStructure(descriptor)
        // With one element the mask is either 0 or 1, and 0 means the name key never appeared.
        if (1 != seen) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        // Reaching here means seen is 1, so name was assigned from decodeStringElement, which
        // returns a non-null String.
        return DeviceDescription.ModelName(name!!)
    }
}
