/*
 * Whenever a source id arrives, reads the player's current audio format and dispatches it to the
 * store as an audio quality built with the current source's config.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.core.audioquality.toAudioQuality
import com.bitmovin.player.core.source2.PlaybackAction
import kotlinx.coroutines.flow.FlowCollector

internal class AudioFormatSink(private val tracker: QualityAndFormatTracker) : FlowCollector<String?> {
    
    override suspend fun emit(value: String?) {
        emitAudioFormat(value)
    }

    suspend fun emitAudioFormat(sourceId: String?) {
        // Nothing is dispatched while the player reports no audio format.
        val currentFormat = tracker.exoPlayer.audioFormat ?: return
        tracker.store.dispatch(PlaybackAction.AudioFormatChangedAction(currentFormat.toAudioQuality(tracker.getCurrentSourceConfig())))
    }
}
