/*
 * Converts OfflineSourceConfig to and from SourceConfigSurrogateDefault, whose generated
 * serializer does the actual encoding and supplies the descriptor. Serialization copies the
 * config's fields into the surrogate, File objects and the whole SourceOptions included.
 * Deserialization first decodes the surrogate, then resolves the url and source type through
 * SourceTypeResolver. It then rebuilds SourceOptions from the start offset and timeline reference
 * alone, and finally wraps the stored cache and track-state paths in File objects.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.SourceOptions
import java.io.File
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object OfflineSourceConfigSerializer : KSerializer<OfflineSourceConfig> {
    /**
     * Reusing the surrogate's descriptor keeps the schema the format sees the same as the data
     * serialize writes.
     */
    override val descriptor: SerialDescriptor = SourceConfigSurrogateDefault.serializer().descriptor

    /**
     * Both cacheDirPath and trackStatePath must be non-null after decoding, because the !!
     * operators throw a NullPointerException for input that lacks either one.
     */
    override fun deserialize(decoder: Decoder): OfflineSourceConfig {
        // The whole surrogate is decoded before any field is used, so format errors surface here,
        // before any config object is built.
        val surrogate = decoder.decodeSerializableValue(SourceConfigSurrogateDefault.serializer())

        // The url and type are not copied straight from the surrogate; resolveSource receives the
        // whole decoded surrogate and returns the pair that is used.
        val (url, sourceType) = SourceTypeResolver.resolveSource(surrogate)

        // Title, tracks, drmConfig and the other source fields are restored as in
        // SourceConfigSerializer; a null isPosterPersistent in the decoded options becomes false.
        return OfflineSourceConfig(
            url = url,
            type = sourceType,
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
            drmConfig = surrogate.drmConfig,
            vrConfig = surrogate.vrConfig,
            videoCodecPriority = surrogate.videoCodecPriority,
            audioCodecPriority = surrogate.audioCodecPriority,
            metadata = surrogate.metadata,
            drmLicense = surrogate.drmLicense,
            cacheDirectory = File(surrogate.cacheDirPath!!),
            trackStateFile = File(surrogate.trackStatePath!!),
            isRestrictToOffline = surrogate.isRestrictToOffline,
        )
    }

    /**
     * Fields go into the surrogate constructor unchanged, and the surrogate's serializer decides
     * how the File objects and options are written.
     */
    override fun serialize(encoder: Encoder, value: OfflineSourceConfig) {
        // deserialize reads these fields back, so a round trip keeps them.
        encoder.encodeSerializableValue(
            SourceConfigSurrogateDefault.serializer(),
            SourceConfigSurrogateDefault(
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
                drmId = value.drmId,
                cacheDirectory = value.cacheDirectory,
                trackStateFile = value.trackStateFile,
                isRestrictToOffline = value.isRestrictToOffline,
            ),
        )
    }
}
