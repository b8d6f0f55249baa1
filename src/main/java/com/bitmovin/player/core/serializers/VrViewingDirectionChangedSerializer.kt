/*
 * Encodes the VR viewing-direction change event as an empty structure and rebuilds the event from
 * one. The descriptor declares zero elements, so serialize emits only the structure's begin and
 * end. deserialize rejects input that contains any element, then returns a new event built with no
 * arguments. Nothing is read from the encoded value, so the event round-trips only as an empty
 * object.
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object VrViewingDirectionChangedSerializer : KSerializer<PlayerEvent.VrViewingDirectionChanged> {
    // No children for this event class.
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.VrViewingDirectionChanged", null, 0)

    override fun serialize(encoder: Encoder, value: PlayerEvent.VrViewingDirectionChanged) {
       encoder.encodeStructure(descriptor) {
           // No explicit serialization needed, only a structure is encoded
       }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.VrViewingDirectionChanged {
        // decodeStructure opens the structure, runs the block and closes it, so the end of the
        // structure is consumed even when the block reads nothing.
        decoder.decodeStructure(descriptor) {
            // No fields in the serialized representation, just check
            // that the structure is empty.
            if (!decodeSequentially()) {
                while (true) {
                    val index = decodeElementIndex(descriptor)
                    // Only DECODE_DONE leaves the loop; any other index throws, since the
                    // descriptor declares no element it could match.
                    when (index) {
                        // Detect end of structure
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
        }
        return PlayerEvent.VrViewingDirectionChanged()
    }
}
