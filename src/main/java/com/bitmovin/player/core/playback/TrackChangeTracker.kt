/*
 * For a single source, listens for ExoPlayer track changes and passes each one to a media track
 * translator. To do so it first confirms that the changed period belongs to this source and then
 * finds the matching track key in the source store's state. The listener is attached at
 * construction and removed in dispose.
 */
package com.bitmovin.player.core.playback

import androidx.media3.common.Tracks
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.TimelineUtil
import com.bitmovin.player.core.source2.SourceStore

class TrackChangeTracker(
    private val sourceId: String,
    private val store: SourceStore,
    private val mediaTrackTranslator: MediaTrackTranslator,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable {

    private val trackListener = object : AnalyticsListener {
        override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
            val mediaPeriodId = eventTime.mediaPeriodId ?: return
            // Track changes for periods of other sources are dropped here, so this tracker
            // translates only its own source's tracks.
            if (sourceId != TimelineUtil.getSourceIdForPeriod(eventTime.timeline, mediaPeriodId)) return

            // If no video or audio track key matches the period, the tracks are not translated.
            val track = MediaPeriodTrackLookup.getTrackForPeriod(store.state, mediaPeriodId) ?: return

            mediaTrackTranslator.translateTracks(track, tracks)
        }
    }

    init {
        exoPlayer.addAnalyticsListener(trackListener)
    }

    override fun dispose() {
        exoPlayer.removeAnalyticsListener(trackListener)
    }
}
