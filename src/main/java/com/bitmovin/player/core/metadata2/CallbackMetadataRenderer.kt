/*
 * Hands each decoded metadata item to an optional callback, together with the media period it
 * belongs to. The period id is captured in onStreamChanged, so metadata decoded before the first
 * stream change is dropped. A null callback means nothing is reported.
 */
package com.bitmovin.player.core.metadata2

import android.os.Looper
import androidx.annotation.OptIn
import androidx.media3.common.Format
import androidx.media3.common.Metadata
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.metadata.MetadataDecoderFactory
import androidx.media3.exoplayer.metadata.MetadataOutput
import androidx.media3.exoplayer.metadata.MetadataRenderer
import androidx.media3.exoplayer.source.MediaSource

internal class CallbackMetadataRenderer @OptIn(UnstableApi::class) constructor(
    output: MetadataOutput,
    outputLooper: Looper?,
    decoderFactory: MetadataDecoderFactory,
    enableDecoderFallback: Boolean,
    private val onMetadataDecoded: ((Metadata, MediaSource.MediaPeriodId) -> Unit)?,
) : MetadataRenderer(output, outputLooper, decoderFactory, enableDecoderFallback) {

    /**
     * Keeps the period of the stream currently rendered until the next stream change replaces it.
     */
    private var currentMediaPeriodId: MediaSource.MediaPeriodId? = null

    @OptIn(UnstableApi::class)
    override fun bitmovinOnMetadataDecoded(metadata: Metadata) {
        val mediaPeriodId = currentMediaPeriodId
        if (mediaPeriodId == null) {
            return
        }

        onMetadataDecoded?.invoke(metadata, mediaPeriodId)
    }

    @OptIn(UnstableApi::class)
    override fun onStreamChanged(
        formats: Array<Format>,
        startPositionUs: Long,
        offsetUs: Long,
        mediaPeriodId: MediaSource.MediaPeriodId,
    ) {
        super.onStreamChanged(formats, startPositionUs, offsetUs, mediaPeriodId)
        // Assigned after the superclass call, so the new period applies to metadata decoded from
        // then on.
        currentMediaPeriodId = mediaPeriodId
    }
}
