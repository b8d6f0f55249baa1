/*
 * Writes a ScheduleSurrogate's schedule as a structure whose elements are its ad items, each named
 * by its position in the list and written with AdItemSerializer.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ScheduleSurrogateSerializer : KSerializer<ScheduleSurrogate> {
    /**
     * This shared descriptor has no elements. encode builds its own descriptor for each value,
     * because the element count depends on the schedule length.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "ScheduleSurrogateDescriptor"
    ) { }

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ScheduleSurrogate not implemented")
    }

    override fun serialize(encoder: Encoder, value: ScheduleSurrogate) = encode(encoder, value)

    // Generate the descriptor from the schedule items
    fun encode(encoder: Encoder, value: ScheduleSurrogate) {
        // Example: a schedule of three ad items yields elements named 0, 1 and 2, and an empty
        // schedule yields an empty structure.
        val descriptor = buildClassSerialDescriptor("ScheduleSurrogateDescriptor") {
            value.schedule.forEachIndexed { index, _ ->
                element(index.toString(), AdItemSerializer.descriptor)
            }
        }

        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // These indices match the element names built above, because both loops walk
        // value.schedule in the same order.
        value.schedule.forEachIndexed { index, adItem ->
            output.encodeSerializableElement(descriptor, index, AdItemSerializer, adItem)
        }
        output.endStructure(descriptor)
    }
}
