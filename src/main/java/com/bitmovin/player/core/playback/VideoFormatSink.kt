/*
 * Whenever a source id arrives, reads the player's current video format and dispatches it to the
 * store as a video quality built with the current source's config.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.core.source.toVideoQuality
import com.bitmovin.player.core.source2.PlaybackAction
import kotlinx.coroutines.flow.FlowCollector

internal class VideoFormatSink(private val tracker: QualityAndFormatTracker) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        emitVideoFormat(value)
    }

    suspend fun emitVideoFormat(sourceId: String?) {
        // Nothing is dispatched while the player reports no video format.
        val currentFormat = tracker.exoPlayer.videoFormat ?: return
        tracker.store.dispatch(PlaybackAction.VideoFormatChangedAction(currentFormat.toVideoQuality(tracker.getCurrentSourceConfig())))
    }
}
