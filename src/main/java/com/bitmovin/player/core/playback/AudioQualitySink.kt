/*
 * Turns each new audio quality into an AudioPlaybackQualityChanged event, pairing it with the
 * tracker's last known quality as the old value.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.coroutines.flow.FlowCollector

internal class AudioQualitySink(private val tracker: QualityAndFormatTracker) : FlowCollector<AudioQuality?> {

    override suspend fun emit(value: AudioQuality?) {
        emitAudioQuality(value)
    }

    suspend fun emitAudioQuality(audioQuality: AudioQuality?) {
        tracker.eventEmitter.emit(
            PlayerEvent.AudioPlaybackQualityChanged(
                tracker.audioQuality,
                audioQuality
            )
        )

        // This runs after the emit so the event carries the previous quality; in the reverse
        // order, old and new would be equal.
        tracker.audioQuality = audioQuality
    }
}
