/*
 * Converts a SubtitleTrack to and from SubtitleTrackSurrogate, so the encoded shape is whatever
 * the surrogate's generated serializer writes. Decoding reads a surrogate and copies its fields
 * into a new track, and encoding builds a surrogate from the track's fields.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A `Serializer<SubtitleTrack>` used for de/serializing [SubtitleTrack] with kotlinx-serialization.
 */
internal object SubtitleTrackSerializer : KSerializer<SubtitleTrack> {
    /**
     * Reusing the surrogate's descriptor keeps the declared schema identical to what the two
     * methods actually encode and decode.
     */
    override val descriptor: SerialDescriptor = SubtitleTrackSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): SubtitleTrack =
        decoder.decodeSerializableValue(SubtitleTrackSurrogate.serializer()).run {
            // Surrogate names map across here, such as lang to language and isForced to forced.
            SubtitleTrack(
                url = url,
                mimeType = mimeType,
                label = label,
                id = id,
                default = default,
                language = lang,
                forced = isForced,
                roles = roles
            )
        }

    override fun serialize(encoder: Encoder, value: SubtitleTrack) {
        // Arguments are passed by position, so their order must follow the surrogate constructor's
        // parameter order.
        val surrogate = SubtitleTrackSurrogate(
            value.language,
            value.mimeType,
            value.isForced,
            value.url,
            value.label,
            value.id,
            value.isDefault,
            value.roles,
        )

        encoder.encodeSerializableValue(SubtitleTrackSurrogate.serializer(), surrogate)
    }
}
