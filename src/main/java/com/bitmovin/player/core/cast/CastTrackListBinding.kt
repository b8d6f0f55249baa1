/*
 * Forwards the receiver's available subtitle and audio track lists into the PlayerStore as
 * track-availability events. Both listeners are subscribed on construction and removed in dispose.
 * Each event is tagged with the store's current playback state.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.source2.PlayerEvents
import com.bitmovin.player.core.source2.PlayerStore
import com.bitmovin.player.event.PrivateCastEvent

internal class CastTrackListBinding(
    private val store: PlayerStore,
    private val castMessagingService: CastMessagingService,
) : Disposable {
    /**
     * Both listeners are stored as fields so dispose unsubscribes the exact lambda instances
     * registered in init. The incoming track arrays are copied to lists before dispatch.
     */
    private val subtitlesListener: (PrivateCastEvent.GetAvailableSubtitles) -> Unit =
        { event ->
            store.dispatch(
                PlayerEvents.SubtitleTracksAvailable(
                    store.playbackState.state.value,
                    event.subtitleTracks.toList(),
                ),
            )
        }

    private val audioListener: (PrivateCastEvent.GetAvailableAudio) -> Unit =
        { event ->
            store.dispatch(
                PlayerEvents.AudioTracksAvailable(
                    store.playbackState.state.value,
                    event.audioTracks.toList(),
                ),
            )
        }

    init {
        castMessagingService.subscribe(PrivateCastEvent.GetAvailableSubtitles::class, subtitlesListener)
        castMessagingService.subscribe(PrivateCastEvent.GetAvailableAudio::class, audioListener)
    }

    override fun dispose() {
        castMessagingService.unsubscribe(audioListener)
        castMessagingService.unsubscribe(subtitlesListener)
    }
}
