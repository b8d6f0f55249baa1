/*
 * Declares the serializable form of a source configuration under a fixed serial name and passes
 * url, type, poster, the persistence flag and the source options on to SourceConfigSurrogateBase.
 * Fields marked @Transient are neither written nor read, so a decoded instance always carries
 * their constructor defaults.
 */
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

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.bitmovin.player.json.serializers.SourceConfigSurrogate")
internal class SourceConfigSurrogateAlternate(
    @Transient
    private val url: String = "",

    @Transient
    private val type: SourceType = SourceType.Progressive,

    override val title: String?,
    override val description: String? = null,
    val poster: String? = null,
    private val isPersistentPoster: Boolean = false,

    @Transient
    private val sourceOptions: SourceOptions? = null,

    override val subtitleTracks: List<@Contextual SubtitleTrack> = emptyList(),
    @Contextual
    override val thumbnailTrack: ThumbnailTrack?,

    @Serializable(with = DrmConfigSerializer::class)
    override val drm: DrmConfig? = null,

    // Only written when it differs from the default configuration
    @Contextual
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    override val vr: VrConfig = VrConfig(),

    override val videoCodecPriority: List<String> = emptyList(),

    override val audioCodecPriority: List<String> = emptyList(),

    override val metadata: Map<String, String>? = null,
) : SourceConfigSurrogateBase(
    url = url,
    type = type,
    posterString = poster,
    isPersistentPoster = isPersistentPoster,
    sourceOptions = sourceOptions,
)
