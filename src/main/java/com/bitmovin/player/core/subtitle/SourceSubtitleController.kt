/*
 * Turns subtitle track changes of a source into `SubtitleTrackChanged` and `SubtitleChanged`
 * events, and picks which store value to follow from the connection state. `Connected` starts
 * `observeSelectedSubtitle`, `Disconnected` starts `observeActiveSubtitle`, and any other state
 * leaves the running job in place. Each branch cancels both jobs before launching its own, so at
 * most one collector runs. Both collectors use `selectedSubtitle` as the old track, so the first
 * event after a switch compares against whatever the other path last recorded. `dispose` cancels
 * the scope and with it both jobs.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.trackselection.TrackSelector
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class SourceSubtitleController(
    private val store: SourceStore,
    private val eventEmitter: EventEmitter,
    private val trackSelector: TrackSelector,
    scopeProvider: ScopeProvider,
) : Disposable {

    private val scope = scopeProvider.createMainScope()
    private var connectedJob: Job? = null
    private var disconnectedJob: Job? = null
    private var selectedSubtitle: SubtitleTrack? = null
    /**
     * Only `observeActiveSubtitle` writes this, and it uses it to decide whether to call
     * `trackSelector`.
     */
    private var activeSubtitle: SubtitleTrack? = null

    init {
        // While connected the selected subtitle is followed, otherwise the active one
        scope.launch {
            store
                .a()
                .e()
                .a()
                .collect { reason ->
                    when (reason) {
                        ConnectionState.Connected -> {
                            // Both jobs are cancelled, so a repeated `Connected` does not leave
                            // two collectors running.
                            disconnectedJob?.cancel()
                            connectedJob?.cancel()
                            connectedJob = scope.launch {
                                observeSelectedSubtitle()
                            }
                        }
                        ConnectionState.Disconnected -> {
                            connectedJob?.cancel()
                            disconnectedJob?.cancel()
                            disconnectedJob = scope.launch {
                                observeActiveSubtitle()
                            }
                        }
                        else -> Unit
                    }
                }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private suspend fun observeActiveSubtitle() {
        store
            .b()
            .t()
            .a()
            .collect { track ->
                if (track != activeSubtitle) {
                    // This is called only when the track differs from the previous one; because
                    // `activeSubtitle` starts null, a first non-null track triggers it.
                    trackSelector.a()
                }

                // Forced tracks count as null on both sides. For example, forced track F followed
                // by no track gives null versus null, so no event is emitted.
                emitSubtitleChanged(selectedSubtitle?.takeUnless { it.isForced }, track?.takeUnless { it.isForced })
                // The unfiltered track is stored, so the next comparison and the connected path
                // both start from the raw track.
                selectedSubtitle = track
                activeSubtitle = track
            }
    }

    private suspend fun observeSelectedSubtitle() {
        store.b().q().a().collect { track ->
            emitSubtitleChanged(selectedSubtitle, track)
            selectedSubtitle = track
        }
    }

    private fun emitSubtitleChanged(oldTrack: SubtitleTrack?, newTrack: SubtitleTrack?) {
        // Equal tracks return early, so repeated values from either collector emit nothing.
        if (newTrack == oldTrack) return
        // Both events are emitted together, always in this order, with the same old and new
        // tracks.
        eventEmitter.emit(SourceEvent.SubtitleTrackChanged(oldTrack, newTrack))
        eventEmitter.emit(SourceEvent.SubtitleChanged(oldTrack, newTrack))
    }
}
