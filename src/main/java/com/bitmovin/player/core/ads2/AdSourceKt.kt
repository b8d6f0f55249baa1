/*
 * Turns a parsed ad into a playable source and turns callback-based ad loading into a suspend
 * call. toSource first picks the stream type from the ad's MIME type, then from the URL, and
 * otherwise falls back to progressive.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.advertising.InternalAdItem
import com.bitmovin.player.core.media.MimeTypes
import com.bitmovin.player.core.model.SourceFactory
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal fun Ad.toSource(): Source? {
    val mediaFileUrl = mediaFileUrl ?: return null
    val sourceType =
        when (data?.mimeType) {
            MimeTypes.Dash.mimeType -> SourceType.Dash
            MimeTypes.Hls.mimeType -> SourceType.Hls
            MimeTypes.SmoothStreaming.mimeType -> SourceType.Smooth
            MimeTypes.Video.H263.mimeType, MimeTypes.Video.Mp4.mimeType, MimeTypes.Video.WebM.mimeType -> SourceType.Progressive
            else -> null
        }

    // For an unknown MIME type, fromUrl infers the type from the URL; if it rejects the URL with
    // IllegalArgumentException, the ad plays as progressive.
    val sourceConfig =
        sourceType?.let { type ->
            SourceConfig(mediaFileUrl, type)
        } ?: try {
            SourceConfig.fromUrl(mediaFileUrl)
        } catch (e: IllegalArgumentException) {
            SourceConfig(mediaFileUrl, SourceType.Progressive)
        }

    return SourceFactory.create(sourceConfig)
}

/**
 * The callback must fire exactly once: a second resume throws IllegalStateException, and if it
 * never fires the caller stays suspended.
 */
internal suspend fun AdPlayback.awaitAdSource(adItem: InternalAdItem): AdResult {
    return suspendCoroutine { cont ->
        loadSource(adItem) { result ->
            cont.resume(result)
        }
    }
}
