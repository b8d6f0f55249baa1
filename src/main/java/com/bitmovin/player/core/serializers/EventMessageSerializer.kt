/*
 * Encodes an EventMessage by copying its scheme ID URI, value, duration, ID, message data and type
 * into an EventMessageSurrogate and writing that with the surrogate's own serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.emsg.EventMessage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object EventMessageSerializer : KSerializer<EventMessage> {

    /**
     * Sharing the surrogate's descriptor keeps the declared shape identical to what serialize
     * writes.
     */
    override val descriptor = EventMessageSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing EventMessage not implemented")
    }

    override fun serialize(encoder: Encoder, value: EventMessage) {
        encoder.encodeSerializableValue(
            EventMessageSurrogate.serializer(),
            EventMessageSurrogate(
                value.schemeIdUri,
                value.value,
                value.durationMs,
                value.id,
                value.messageData,
                value.type
            )
        )
    }
}
