/*
 * Encodes an ImaAdBreak by copying its six config fields into DefaultImaAdBreakConfigSurrogate and
 * delegating to that class's generated serializer. The output therefore has the surrogate's
 * structure and serial name, and decoding is not supported.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads3.ImaAdBreak
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ImaAdBreakConfigSerializer : KSerializer<ImaAdBreak> {
    /**
     * The descriptor is borrowed from the surrogate so that it matches what serialize actually
     * writes.
     */
    override val descriptor: SerialDescriptor = DefaultImaAdBreakConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): ImaAdBreak {
        // Every decode attempt throws NotImplementedError, which is an Error rather than a
        // SerializationException.
        throw NotImplementedError(
            "Deserializing DefaultImaAdBreakConfig is not implemented",
        )
    }

    /**
     * Each field is copied one to one, and the tags are passed on unchanged for the surrogate's
     * contextual AdTag serializer to handle.
     */
    override fun serialize(encoder: Encoder, value: ImaAdBreak) {
        encoder.encodeSerializableValue(
            DefaultImaAdBreakConfigSurrogate.serializer(),
            DefaultImaAdBreakConfigSurrogate(
                replaceContentDuration = value.replaceContentDuration,
                id = value.id,
                fallbackTags = value.fallbackTags,
                position = value.position,
                skippableAfter = value.skippableAfter,
                tag = value.tag,
            ),
        )
    }
}
