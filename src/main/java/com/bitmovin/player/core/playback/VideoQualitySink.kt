/*
 * Turns each new video quality into a VideoPlaybackQualityChanged event, pairing it with the
 * tracker's last known quality as the old value.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.coroutines.flow.FlowCollector

internal class VideoQualitySink(private val tracker: QualityAndFormatTracker) : FlowCollector<VideoQuality?> {

    override suspend fun emit(value: VideoQuality?) {
        emitVideoQuality(value)
    }

    suspend fun emitVideoQuality(videoQuality: VideoQuality?) {
        tracker.eventEmitter.emit(
            PlayerEvent.VideoPlaybackQualityChanged(
                tracker.videoQuality,
                videoQuality
            )
        )

        // This runs after the emit so the event carries the previous quality; in the reverse
        // order, old and new would be equal.
        tracker.videoQuality = videoQuality
    }
}
