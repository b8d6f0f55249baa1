/*
 * Converts a PlayerEvent.CueEnter into serialized output. Its cue's fields and VTT metadata are
 * copied into a CueEventSurrogate, which is then written with the surrogate's generated
 * serializer. Decoding is not supported.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CueEnterSerializer : KSerializer<PlayerEvent.CueEnter> {
    override fun serialize(encoder: Encoder, value: PlayerEvent.CueEnter) =
        encoder.encodeCueEnter(value)
    /**
     * Reuses the surrogate's descriptor under the CueEnter serial name, so the declared shape
     * matches what encodeCueEnter writes.
     */
    override val descriptor = SerialDescriptor("PlayerEvent.CueEnter", CueEventSurrogate.serializer().descriptor)

    /**
     * Encode-only: any attempt to read a CueEnter fails with NotImplementedError.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing PlayerEvent.CueEnter not implemented")
    }

    @ExperimentalSerializationApi
    internal fun Encoder.encodeCueEnter(value: PlayerEvent.CueEnter) {
        // we use a surrogate which merges Cue and CueEvent fields
        val cueEventSurrogate = CueEventSurrogate(
            value.cue.start,
            value.cue.end,
            value.cue.text,
            value.cue.styledText,
            value.cue.html,
            value.cue.image,
            value.cue.toVttMetadata()
        )
        // Field names and their order come from CueEventSurrogate's generated serializer, not from
        // CueEnter itself.
        this.encodeSerializableValue(CueEventSurrogate.serializer(), cueEventSurrogate)
    }
}
