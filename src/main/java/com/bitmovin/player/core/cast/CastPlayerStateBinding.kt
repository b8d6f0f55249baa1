/*
 * Forwards player state messages from the Cast receiver into the PlayerStore, from construction
 * until dispose.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.source2.PlayerEvents
import com.bitmovin.player.core.source2.PlayerStore
import com.bitmovin.player.event.PrivateCastEvent

internal class CastPlayerStateBinding(
    private val store: PlayerStore,
    private val castMessagingService: CastMessagingService,
) : Disposable {
    /**
     * Keeps the store's current playback state and takes only the duration from the message. It is
     * held in a field so dispose can unsubscribe the same instance.
     */
    private val playerStateListener: (PrivateCastEvent.PlayerState) -> Unit =
        { event ->
            store.dispatch(
                PlayerEvents.PlayerStateUpdated(
                    store.playbackState.state.value,
                    event.playerState.duration,
                ),
            )
        }

    init {
        castMessagingService.subscribe(PrivateCastEvent.PlayerState::class, playerStateListener)
    }

    override fun dispose() {
        castMessagingService.unsubscribe(playerStateListener)
    }
}
