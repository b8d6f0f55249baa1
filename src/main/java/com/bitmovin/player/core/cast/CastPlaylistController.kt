/*
 * Keeps the source most recently passed to addListener and reports every change to the transition
 * listener as a pair of previous and new source. A CastStopped event clears the stored source and
 * reports a transition to null.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.model.InternalSource
import com.bitmovin.player.core.playlist.PlaybackTransitionListener

internal class CastPlaylistController(
    private val eventEmitter: EventEmitter2,
    private val playlistTransitioningService: PlaybackTransitionListener,
) : ListenerRegistry {

    private var currentPlaylist: InternalSource? = null

    init {
        // The handler is registered at construction, so dispose must be called to remove it from
        // the emitter.
        eventEmitter.on(PlayerEvent.CastStopped::class, ::onCastStopped)
    }

    override fun addListener(source: InternalSource) {
        val previous = currentPlaylist
        currentPlaylist = source
        playlistTransitioningService.onPlaylistTransition(previous, source)
    }

    override fun dispose() {
        eventEmitter.off(::onCastStopped)
    }

    private fun onCastStopped(event: PlayerEvent.CastStopped) {
        val previous = currentPlaylist
        currentPlaylist = null
        playlistTransitioningService.onPlaylistTransition(previous, null)
    }
}
