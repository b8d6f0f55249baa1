/*
 * Subtitle variant of Media3's SingleSampleMediaSource that hands out the player's own
 * SingleSampleMediaPeriod instead of the stock one. The period is built from the source's
 * inherited dataSpec, format, duration, load-error policy and end-of-stream setting, plus an event
 * dispatcher for each period. The nested factory forwards its configured track id, policy,
 * end-of-stream flag and tag into each new source, so settings made on the factory reach every
 * period.
 */
package com.bitmovin.player.core.exoplayer

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.SingleSampleMediaSource
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.core.media.SingleSampleMediaPeriod

class SubtitleMediaSource(
    trackId: String?,
    subtitle: MediaItem.SubtitleConfiguration,
    dataSourceFactory: DataSource.Factory,
    durationUs: Long,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    treatLoadErrorsAsEndOfStream: Boolean,
    tag: Any?,
) : SingleSampleMediaSource(
    trackId, subtitle, dataSourceFactory, durationUs, loadErrorHandlingPolicy, treatLoadErrorsAsEndOfStream, tag,
) {

    override fun createPeriod(
        id: MediaSource.MediaPeriodId,
        allocator: Allocator,
        positionUs: Long,
    ): SingleSampleMediaPeriod {
        // createEventDispatcher(id) ties load events to this period's id; transferListener is
        // whatever the source holds when the period is created.
        return SingleSampleMediaPeriod(
            dataSpec,
            dataSourceFactory,
            transferListener,
            format,
            durationUs,
            loadErrorHandlingPolicy,
            createEventDispatcher(id),
            treatLoadErrorsAsEndOfStream,
        )
    }

    class SubtitleMediaSourceFactory(dataSourceFactory: DataSource.Factory) : SingleSampleMediaSource.Factory(
        dataSourceFactory,
    ) {
        /**
         * Narrows the return type to SubtitleMediaSource so callers get the subclass without a
         * cast.
         */
        override fun createMediaSource(subtitle: MediaItem.SubtitleConfiguration, durationUs: Long): SubtitleMediaSource {
            return SubtitleMediaSource(
                trackId,
                subtitle,
                dataSourceFactory,
                durationUs,
                loadErrorHandlingPolicy,
                treatLoadErrorsAsEndOfStream,
                tag,
            )
        }
    }
}
