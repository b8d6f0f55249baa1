/*
 * Models renderer notifications as a closed set of cases, so a `when` over them can be exhaustive.
 * Each case carries only the data its event needs.
 */
package com.bitmovin.player.core.decoding

import androidx.media3.common.Metadata
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.source.MediaSource

internal sealed interface RendererEvent {
    data object FrameRendered : RendererEvent

    data class MetadataDecoded(
        val metadata: Metadata,
        val mediaPeriodId: MediaSource.MediaPeriodId,
        val rendererIndex: Int,
    ) : RendererEvent

    /**
     * Holds the decoder that failed with its exception, together with the decoder chosen in its
     * place.
     */
    data class DecoderInitFallback(
        val failedMediaCodecInfo: MediaCodecInfo,
        val failedException: MediaCodecRenderer.DecoderInitializationException,
        val fallbackMediaCodecInfo: MediaCodecInfo,
    ) : RendererEvent
}
