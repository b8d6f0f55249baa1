/*
 * Turns the player's position discontinuities into PeriodChanged events posted to the player
 * store. The analytics listener is registered as soon as the tracker is constructed. Calling
 * dispose removes it, and after that no further events are posted.
 */
package com.bitmovin.player.core.media

import androidx.annotation.OptIn
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.getWindowOrNull
import com.bitmovin.player.core.exoplayer.sourceId
import com.bitmovin.player.core.model.SourceProvider
import com.bitmovin.player.core.source2.PlayerEvents
import com.bitmovin.player.core.source2.PlayerStore

internal class PlaybackPositionTracker(
    val store: PlayerStore,
    private val sourceProvider: SourceProvider,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable {

    private val analyticsListener = object : AnalyticsListener {
        @OptIn(UnstableApi::class)
        override fun onPositionDiscontinuity(
            eventTime: AnalyticsListener.EventTime,
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            // A discontinuity with no period uid posts nothing. So does one whose media item index
            // has no window in the event's current timeline.
            val newPeriodUid = newPosition.periodUid ?: return
            val currentTimeline = eventTime.currentTimeline
            val currentWindow = currentTimeline.getWindowOrNull(newPosition.mediaItemIndex) ?: return
            val sourceId = currentWindow.mediaItem.sourceId
            // TimelineUid.create decides from the uid's runtime type whether it is a playlist or a
            // source uid.
            val timelineUid = TimelineUid.create(newPeriodUid)
            store.post(PlayerEvents.PeriodChanged(sourceId, timelineUid))
        }
    }

    init {
        exoPlayer.addAnalyticsListener(analyticsListener)
    }

    override fun dispose() {
        exoPlayer.removeAnalyticsListener(analyticsListener)
    }
}
