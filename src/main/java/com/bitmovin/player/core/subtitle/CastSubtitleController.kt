/*
 * Keeps the subtitle choice in step between the local player and a cast receiver, in both
 * directions. Each receiver player-state message updates `selectedSubtitle` and, when it differs,
 * dispatches `SubtitleChanged` to the store with the source id read from playback state. A
 * coroutine started in `init` follows source changes, and for each source it launches a job that
 * sends local track changes to the receiver. `selectedSubtitle` is shared by both paths, so a
 * track the receiver has just reported is not sent back to it. `dispose` removes the listener and
 * cancels the scope, which also ends the per-source job.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.cast.CastMessagingService
import com.bitmovin.player.core.source2.PlayerEvents
import com.bitmovin.player.core.source2.PlayerStore
import com.bitmovin.player.core.source2.SourceState
import com.bitmovin.player.event.PrivateCastEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class CastSubtitleController(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val castMessagingService: CastMessagingService,
) : Disposable {

    private val scope = scopeProvider.createMainScope()
    /**
     * Last track reported by the receiver, with null meaning none; only the listener writes it.
     */
    private var selectedSubtitle: SubtitleTrack? = null
    private var job: Job? = null

    private val listener: (event: PrivateCastEvent.PlayerState) -> Unit = { event ->
        // The receiver reports NO_SUBTITLE when no subtitle is selected
        val remoteSubtitle = event.playerState.subtitle?.takeUnless { it == CueHandler.NO_SUBTITLE }

        if (remoteSubtitle != selectedSubtitle) {
            // This is set before the event is dispatched, so a local track equal to it is not sent
            // back to the receiver.
            selectedSubtitle = remoteSubtitle

            val eventSourceId = store.playbackState.c().value
            store.a(PlayerEvents.SubtitleChanged(eventSourceId, remoteSubtitle))
        }
    }

    init {
        castMessagingService.a(PrivateCastEvent.PlayerState::class, listener)
        scope.launch {
            observeSourceChanges()
        }
    }

    override fun dispose() {
        castMessagingService.b(listener)
        scope.cancel()
    }

    // Forwards local subtitle selections of the current source to the receiver
    private suspend fun observeSourceChanges() {
        store.playbackState.c()
            .a()
            .collect { sourceId ->
                job?.cancel()
                // The previous source's job is cancelled first, so only the current source's
                // tracks are forwarded.
                job = scope.launch {
                    store.b(SourceState::class, sourceId)
                        .q()
                        .a()
                        .collect { track ->
                            if (track != selectedSubtitle) {
                                // A null track sends a null id.
                                castMessagingService.setSubtitle(track?.id)
                            }
                        }
                }
            }
    }
}
