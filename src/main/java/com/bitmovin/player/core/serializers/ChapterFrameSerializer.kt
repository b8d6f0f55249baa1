/*
 * Serializes ChapterFrame in one direction only. It copies the frame's properties into a
 * ChapterFrameSurrogate and encodes that with the surrogate's own serializer. The descriptor is
 * taken from the same surrogate serializer, so the declared shape always matches what is written.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.ChapterFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializer(forClass = ChapterFrame::class)
internal object ChapterFrameSerializer : KSerializer<ChapterFrame> {

    override val descriptor: SerialDescriptor = ChapterFrameSurrogate.serializer().descriptor

    /**
     * Decoding is not supported: this always throws NotImplementedError, and the Nothing return
     * type reflects that no value is ever produced.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ChapterFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: ChapterFrame) {
        val surrogate = ChapterFrameSurrogate(
            chapterId = value.chapterId,
            startTimeMs = value.startTimeMs,
            endTimeMs = value.endTimeMs,
            startOffset = value.startOffset,
            endOffset = value.endOffset,
            subFrames = value.subFrames,
            subFrameCount = value.subFrameCount,
            id = value.id,
            type = value.type
        )
        encoder.encodeSerializableValue(ChapterFrameSurrogate.serializer(), surrogate)
    }
}
