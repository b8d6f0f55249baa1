/*
 * Maps Thumbnail to and from ThumbnailSurrogate, whose generated serializer defines the encoded
 * form. Each direction copies eight values positionally between the two types, so the constructor
 * argument order must match on both sides.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializer(forClass = Thumbnail::class)
internal object ThumbnailSerializer : KSerializer<Thumbnail> {
    override val descriptor: SerialDescriptor = ThumbnailSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Thumbnail {
        val p = decoder.decodeSerializableValue(ThumbnailSurrogate.serializer())
        // The surrogate's positionX and positionY become Thumbnail's x and y, which are the third
        // and fourth arguments.
        return Thumbnail(p.start, p.end, p.positionX, p.positionY, p.width, p.height, p.uri, p.text)
    }

    override fun serialize(encoder: Encoder, value: Thumbnail) {
        // The order here mirrors the read path: start, end, x, y, width, height, uri, text.
        // Swapping two same-typed arguments would compile yet corrupt the output.
        val p = ThumbnailSurrogate(value.start,
            value.end,
            value.x,
            value.y,
            value.width,
            value.height,
            value.uri,
            value.text)
        encoder.encodeSerializableValue(ThumbnailSurrogate.serializer(), p)
    }
}
