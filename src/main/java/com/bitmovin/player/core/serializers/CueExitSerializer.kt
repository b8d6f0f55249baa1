/*
 * Serializes a CueExit event by flattening its cue into a CueEventSurrogate and encoding that with
 * the surrogate's generated serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor as buildSerialDescriptor

internal object CueExitSerializer : KSerializer<PlayerEvent.CueExit> {
    /**
     * The aliased SerialDescriptor factory reuses the surrogate's element layout under the serial
     * name "PlayerEvent.CueExit", so encoded output matches the surrogate.
     */
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor(
        "PlayerEvent.CueExit",
        CueEventSurrogate.serializer().descriptor,
    )

    /**
     * Only encoding works; any decode attempt throws NotImplementedError.
     */
    override fun deserialize(decoder: Decoder) = throw NotImplementedError(
        "Deserializing PlayerEvent.CueExit not implemented",
    )

    override fun serialize(encoder: Encoder, value: PlayerEvent.CueExit) {
        val surrogate = CueEventSurrogate(
            start = value.cue.start,
            end = value.cue.end,
            text = value.cue.text,
            styledText = value.cue.styledText,
            html = value.cue.html,
            image = value.cue.image,
            vtt = toVttProperties(value.cue),
        )
        encoder.encodeSerializableValue(CueEventSurrogate.serializer(), surrogate)
    }
}
