package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrConfig
import kotlinx.serialization.Contextual
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.io.File

/**
 * A surrogate for serializing an offline source configuration.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.bitmovin.player.json.serializers.OfflineSourceConfigSurrogate")
internal class SourceConfigSurrogateDefault(
    @Transient
    private val url: String = "",
    @Transient
    private val type: SourceType = SourceType.Progressive,
    override val title: String?,
    override val description: String? = null,
    private val poster: String? = null,
    private val isPersistentPoster: Boolean = false,
    @Transient
    private val sourceOptions: SourceOptions? = null,
    override val subtitleTracks: List<@Contextual SubtitleTrack> = emptyList(),
    @Contextual
    override val thumbnailTrack: ThumbnailTrack?,
    @Serializable(with = DrmConfigSerializer::class)
    override val drm: DrmConfig? = null,
    // Only written when it differs from the default configuration.
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    @Contextual
    override val vr: VrConfig = VrConfig(),
    override val videoCodecPriority: List<String> = emptyList(),
    override val audioCodecPriority: List<String> = emptyList(),
    override val metadata: Map<String, String>? = null,
    @SerialName("drm_key")
    val drmId: ByteArray?,
    // Not serialized; its absolute path is serialized as `cacheDirPath`.
    @Transient
    private val cacheDirectory: File? = null,
    // Not serialized; its absolute path is serialized as `trackStatePath`.
    @Transient
    private val trackStateFile: File? = null,
    @SerialName("restrict_to_offline")
    val isRestrictToOffline: Boolean,
) : SourceConfigSurrogateBase(
    url = url,
    type = type,
    posterString = poster,
    isPersistentPoster = isPersistentPoster,
    sourceOptions = sourceOptions,
    // This constructor of the SourceConfigSurrogateBase only supports String thumbnailTrackUrl but this library
    // serializes ThumbnailTrack which is an object. Hence, we just pass null here.
    thumbnailTrackUrl = null,
) {
    // Stored as an absolute path so the saved value does not depend on the working directory. It
    // stays null when no cache directory was given. On decoding, the value read from "cache_dir"
    // is kept, because the transient cacheDirectory is never read back.
    @SerialName("cache_dir")
    val cacheDirPath: String? = cacheDirectory?.absolutePath

    // Follows the same rule as cacheDirPath: the absolute path of the track state file, or null
    // when none was given, kept from "state_file" on decoding.
    @SerialName("state_file")
    val trackStatePath: String? = trackStateFile?.absolutePath
}
