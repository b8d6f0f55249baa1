/*
 * Serialize-only adapter that copies a ChapterTocFrame into ChapterTocFrameSurrogate and encodes
 * it with the surrogate's generated serializer. It reuses that serializer's descriptor, so the
 * output has the surrogate's shape.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.ChapterTocFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ChapterTocFrameSerializer : KSerializer<ChapterTocFrame> {

    /**
     * Always throws, so this serializer cannot read a ChapterTocFrame back.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ChapterTocFrame not implemented")
    }

    override val descriptor: SerialDescriptor = ChapterTocFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: ChapterTocFrame) {
        val vo = ChapterTocFrameSurrogate(
            elementId = value.elementId,
            isRoot = value.isRoot,
            isOrdered = value.isOrdered,
            children = value.children,
            // We need to iterate over each sub-frame first to get an array representation to encode in the surrogate
            subFrames = Array(value.subFrameCount) { i -> value.getSubFrame(i)!! },
            subFrameCount = value.subFrameCount,
            id = value.id,
            type = value.type,
        )
        encoder.encodeSerializableValue(ChapterTocFrameSurrogate.serializer(), vo)
    }
}
