/*
 * Finds the video or audio track key of a source state that matches a media period's timeline uid,
 * or returns null when none matches.
 */
package com.bitmovin.player.core.playback

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId
import com.bitmovin.player.core.source2.SourceState
import com.bitmovin.player.core.media.TimelineUid
import com.bitmovin.player.core.media.TrackKey
import com.bitmovin.player.core.timeline.matches

abstract class MediaPeriodTrackLookup {
    companion object {
        fun getTrackForPeriod(sourceState: SourceState, period: MediaPeriodId): TrackKey? =
            findTrackForPeriod(sourceState, period)

        private fun findTrackForPeriod(sourceState: SourceState, period: MediaPeriodId): TrackKey? {
            // Video keys come first, so when both a video and an audio key match, find returns the
            // video one; keys present in both sets appear once.
            val allTracks = sourceState.videoTracks.value.keys + sourceState.audioTracks.value.keys

            return allTracks.find { track ->
                track.matches(TimelineUid.create(period.periodUid))
            }
        }
    }
}
