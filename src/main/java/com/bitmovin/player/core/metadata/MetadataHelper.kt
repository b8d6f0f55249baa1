/*
 * Shared metadata helpers. One reads the type of an entry. The other turns a period-relative time
 * in seconds into a presentation time using the source's playback snapshot and the period's
 * position in the window.
 */
package com.bitmovin.player.core.metadata

import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.findPeriodForPeriodUid
import com.bitmovin.player.core.live.calculateSourceStartTime
import com.bitmovin.player.core.live.isSourceTimeEqualToPlayerTime
import com.bitmovin.player.core.live.timeShiftOffset
import com.bitmovin.player.core.model.InternalSource
import com.bitmovin.player.core.source2.MessageBus
import com.bitmovin.player.core.source2.SourceState
import com.bitmovin.player.core.media.TimelineUid
import com.bitmovin.player.core.utils.milliToSeconds

fun Metadata.getEntryType(): String? {
    // Only the first entry decides the type.
    return this[0]?.type
}

/**
 * Returns null when there is no playback snapshot yet or the period is not in the current
 * timeline.
 */
fun Double.offset(source: InternalSource, timelineUid: TimelineUid.Playlist, store: MessageBus, exoPlayer: ExoPlayerWrapper): Double? {
    val state = store.getState(SourceState::class, source.id)

    val playbackSnapshot = state.playbackSnapshot.value ?: return null
    val period = exoPlayer.currentTimeline.findPeriodForPeriodUid(timelineUid.getUid()) ?: return null

    // For example, an offset of 5000 ms plus a window position of 2000 ms gives 7.0 s. Adding the
    // receiver 1.5 gives 8.5 s.
    val startTime = (playbackSnapshot.timeShiftOffset + period.positionInWindowMs).milliToSeconds() + this

    return if (playbackSnapshot.isSourceTimeEqualToPlayerTime) {
        startTime
    } else {
        // When source time and player time differ, the time is converted using the source config
        // type.
        playbackSnapshot.calculateSourceStartTime(startTime, source.config.type)
    }
}
