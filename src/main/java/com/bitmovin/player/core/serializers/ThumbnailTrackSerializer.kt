/*
 * Converts ThumbnailTrack to and from ThumbnailTrackSurrogate, reusing the surrogate's descriptor
 * so the encoded shape is exactly the surrogate's.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ThumbnailTrackSerializer : KSerializer<ThumbnailTrack> {
    override val descriptor: SerialDescriptor = ThumbnailTrackSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): ThumbnailTrack {
        val r = decoder.decodeSerializableValue(ThumbnailTrackSurrogate.serializer())
        // A null id picks the constructor without id, leaving ThumbnailTrack's own default; a
        // missing url makes !! throw NullPointerException.
        return if (r.id == null) {
            ThumbnailTrack(url = r.url!!)
        } else {
            ThumbnailTrack(url = r.url!!, id = r.id)
        }

    }

    override fun serialize(encoder: Encoder, value: ThumbnailTrack) {
        // isDefault is written as default, but deserialize never reads it back.
        val r = ThumbnailTrackSurrogate(
            url = value.url,
            id = value.id,
            default = value.isDefault
        )
        encoder.encodeSerializableValue(ThumbnailTrackSurrogate.serializer(), r)
    }
}
