/*
 * Converts ViewingDirection by mapping its pitch, roll and yaw onto a ViewingDirectionSurrogate
 * and back. All encoding and decoding is delegated to the surrogate's serializer. The descriptor
 * is borrowed from that serializer so that it matches the wire shape.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.vr.orientation.ViewingDirection
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializer(forClass = ViewingDirection::class)
internal object ViewingDirectionSerializer : KSerializer<ViewingDirection> {

    override val descriptor: SerialDescriptor = ViewingDirectionSurrogate.serializer().descriptor

    /**
     * Decodes a surrogate first, then builds a ViewingDirection by passing pitch, roll and yaw
     * positionally in that order.
     */
    override fun deserialize(decoder: Decoder): ViewingDirection {
        val surrogate = decoder.decodeSerializableValue(ViewingDirectionSurrogate.serializer())
        return ViewingDirection(surrogate.pitch, surrogate.roll, surrogate.yaw)
    }

    /**
     * Copies the three angles by name into a surrogate, then encodes it with the surrogate's
     * serializer.
     */
    override fun serialize(encoder: Encoder, value: ViewingDirection) {
        val surrogate = ViewingDirectionSurrogate(pitch = value.pitch, roll = value.roll, yaw = value.yaw)
        encoder.encodeSerializableValue(ViewingDirectionSurrogate.serializer(), surrogate)
    }
}
