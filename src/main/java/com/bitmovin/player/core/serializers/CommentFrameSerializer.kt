package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.CommentFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a CommentFrame as a CommentFrameSurrogate, so the output uses that class's serial name
 * and its five string fields. It supports encoding only.
 */
internal object CommentFrameSerializer : KSerializer<CommentFrame> {
    // Delegate the descriptor for the intermediate surrogate object that will be used
    // to generate a JSON structure from CommentFrame properties.
    override val descriptor: SerialDescriptor = CommentFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: CommentFrame) {
        // Create an intermediate surrogate object from the CommentFrame properties.
        val surrogate = CommentFrameSurrogate(
            language = value.language,
            description = value.description,
            text = value.text,
            id = value.id,
            type = value.type,
        )
        encoder.encodeSerializableValue(CommentFrameSurrogate.serializer(), surrogate)
    }

    /**
     * This always throws, so reading a CommentFrame with this serializer never succeeds.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing CommentFrame not implemented")
    }
}
