/*
 * Converts SourceConfig by sending both directions through SourceConfigSurrogateAlternate, so the
 * wire shape is the surrogate's. Decoding reads a surrogate, takes url and type from
 * SourceTypeResolver, and copies the remaining fields into a new SourceConfig. Encoding copies
 * SourceConfig fields into a surrogate and writes it with the same generated serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.LabelingConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object SourceConfigSerializer : KSerializer<SourceConfig> {
    /**
     * Borrowing the surrogate's descriptor keeps the declared schema identical to what the encode
     * and decode calls below actually read and write.
     */
    override val descriptor: SerialDescriptor = SourceConfigSurrogateAlternate.serializer().descriptor

    override fun deserialize(decoder: Decoder): SourceConfig {
        val surrogate = decoder.decodeSerializableValue(SourceConfigSurrogateAlternate.serializer())

        // url and type come from the resolver's result for the whole surrogate, not from copying
        // surrogate fields, so any rule for choosing them lives in SourceTypeResolver.
        val (url, type) = SourceTypeResolver.resolveSource(surrogate)

        // isPosterPersistent is taken from the nested options and falls back to false when null.
        // SourceOptions is rebuilt from only startOffset and startOffsetTimelineReference.
        // labeling is always a new default LabelingConfig, and serialize passes no labeling.
        return SourceConfig(
            url = url,
            type = type,
            title = surrogate.title,
            description = surrogate.description,
            posterSource = surrogate.posterSource,
            isPosterPersistent = surrogate.options.isPosterPersistent ?: false,
            options = SourceOptions(
                surrogate.options.startOffset,
                surrogate.options.startOffsetTimelineReference,
            ),
            subtitleTracks = surrogate.subtitleTracks,
            thumbnailTrack = surrogate.thumbnailTrack,
            labeling = LabelingConfig(),
            drmConfig = surrogate.drmConfig,
            vrConfig = surrogate.vrConfig,
            videoCodecPriority = surrogate.videoCodecPriority,
            audioCodecPriority = surrogate.audioCodecPriority,
            metadata = surrogate.metadata,
        )
    }

    override fun serialize(encoder: Encoder, value: SourceConfig) {
        val surrogate = SourceConfigSurrogateAlternate(
            url = value.url,
            type = value.type,
            title = value.title,
            description = value.description,
            posterSource = value.posterSource,
            isPosterPersistent = value.isPosterPersistent,
            options = value.options,
            subtitleTracks = value.subtitleTracks,
            thumbnailTrack = value.thumbnailTrack,
            drmConfig = value.drmConfig,
            vrConfig = value.vrConfig,
            videoCodecPriority = value.videoCodecPriority,
            audioCodecPriority = value.audioCodecPriority,
            metadata = value.metadata,
        )
        // Uses the same surrogate serializer as the descriptor and deserialize, so written output
        // can be read back by this object.
        encoder.encodeSerializableValue(SourceConfigSurrogateAlternate.serializer(), surrogate)
    }
}
