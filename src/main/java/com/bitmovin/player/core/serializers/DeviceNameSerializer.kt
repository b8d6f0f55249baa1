/*
 * Hand-written serializer that writes DeviceDescription.DeviceName as a structure with one
 * required string element, name, and reads it back. serialize and deserialize share one
 * descriptor, so index 0 must mean name in both. Decoding records whether the element was seen
 * apart from its value, and fails only after endStructure if it never arrived.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object DeviceNameSerializer : KSerializer<DeviceDescription.DeviceName> {
    /**
     * One element, added as not optional (false), so a missing-field error reports it as required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.DeviceDescription.DeviceName", null, 1).apply {
            addElement("name", false)
        }

    override fun serialize(encoder: Encoder, value: DeviceDescription.DeviceName) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.name)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DeviceDescription.DeviceName {
        val composite = decoder.beginStructure(descriptor)
        var name: String? = null
        var named = false
        // Sequential decoders supply elements in descriptor order, so the lone element is read
        // directly without asking for indices.
        if (composite.decodeSequentially()) {
            name = composite.decodeStringElement(descriptor, 0)
            named = true
        } else {
            // Elements may arrive in any order. A repeated name overwrites the earlier value, and
            // any other index throws SerializationException.
            loop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        name = composite.decodeStringElement(descriptor, 0)
                        named = true
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }

        composite.endStructure(descriptor)

        // No name seen: seen mask 0 against required mask 1 makes throwMissingFieldException
        // report name as missing.
        if (!named) {
            throwMissingFieldException(0, 1, descriptor)
        }
        // name is non-null here because named is set only together with it.
        return DeviceDescription.DeviceName(name = name!!)
    }
}
