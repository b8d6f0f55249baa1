/*
 * Builds a Cast MediaInfo for one source from its SourceConfig and the RemoteControlConfig. URL,
 * metadata and custom data come from CastMediaUtils, and subtitle tracks come from
 * CastTrackMapper. isSourceUrl compares a receiver content ID against that same URL.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.casting.GoogleCastMediaInfoConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.cast.CastMediaUtils.toJsonObject
import com.bitmovin.player.core.util.contentType
import com.google.android.gms.cast.MediaInfo

internal class CastMediaInfoFactory(
    private val sourceConfig: SourceConfig,
    private val remoteControlConfig: RemoteControlConfig,
) {
    fun buildMediaInfo(): MediaInfo {
        // Without an onConfigureMediaInfo callback, a default GoogleCastMediaInfoConfig is used,
        // and its media type picks the metadata type.
        val googleCastMediaInfoConfig =
            remoteControlConfig
                .onConfigureMediaInfo
                ?.onConfigure(sourceConfig)
                ?: GoogleCastMediaInfoConfig()

        val mediaMetadata = CastMediaUtils.createMetadata(sourceConfig, googleCastMediaInfoConfig.mediaType)
        return MediaInfo.Builder(CastMediaUtils.getSourceUrl(sourceConfig)).apply {
            setContentUrl(sourceConfig.url)
            setStreamType(MediaInfo.STREAM_TYPE_NONE)
            setContentType(sourceConfig.contentType)
            setMetadata(mediaMetadata)
            // Building custom data throws IllegalArgumentException for a DRM UUID other than
            // Widevine, PlayReady or ClearKey, which aborts the whole MediaInfo build.
            CastMediaUtils.createCustomData(sourceConfig, remoteControlConfig).toJsonObject()
                ?.let { setCustomData(it) }
            setMediaTracks(CastTrackMapper.toMediaTracks(sourceConfig.subtitleTracks))
        }.build()
    }

    fun isSourceUrl(url: String): Boolean {
        return CastMediaUtils.getSourceUrl(sourceConfig) == url
    }
}
