/*
 * Writes AudioTrack values by copying six of their properties into an AudioTrackSurrogate and
 * encoding that, so the output has the surrogate's generated shape. Reading is unsupported.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializer(forClass = AudioTrack::class)
internal object AudioTrackSerializer : KSerializer<AudioTrack> {
    /**
     * The encoded shape is AudioTrackSurrogate's, since values are written through that surrogate.
     */
    override val descriptor: SerialDescriptor = AudioTrackSurrogate.serializer().descriptor

    /**
     * The return type is Nothing, which still satisfies KSerializer<AudioTrack>. Every attempt to
     * decode an AudioTrack through this object throws here.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing AudioTrack is not implemented")
    }

    override fun serialize(encoder: Encoder, value: AudioTrack) {
        // Arguments are positional and must stay in AudioTrackSurrogate's constructor order.
        val p = AudioTrackSurrogate(
            value.url,
            value.label,
            value.id,
            value.isDefault,
            value.language,
            value.roles
        )
        // The surrogate's own generated serializer does the encoding, so nullability and field
        // names come from that class.
        encoder.encodeSerializableValue(AudioTrackSurrogate.serializer(), p)
    }
}
