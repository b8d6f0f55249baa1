/*
 * Keeps the given SubtitleTrackController bound to the subtitle track of the source that is
 * playing now. An outer coroutine follows the playback source id; for each id it cancels the
 * previous inner job and starts one that follows that source's track. Each track change unbinds
 * the controller from the remembered track, binds it to the new one, and remembers the new track.
 * Only tracks whose controller is a SubtitleTrackBinding take part.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrackController
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.source2.PlayerStore
import com.bitmovin.player.core.source2.SourceState
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class SubtitleTrackSync(
    store: PlayerStore,
    scopeProvider: ScopeProvider,
    subtitleTrackController: SubtitleTrackController,
) : Disposable {
    private val scope = scopeProvider.createMainScope()
    private var job: Job? = null
    private var currentTrack: SubtitleTrack? = null

    init {
        scope.launch {
            store.playbackState.sourceId.flow.collect { currentSourceId ->
                job?.cancel()
                job = scope.launch {
                    store
                        .get(SourceState::class, currentSourceId)
                        .track.flow.collect { currentTrack ->
                            // Move the controller binding from the previous track to the new one
                            (this@SubtitleTrackSync.currentTrack?.controller as? SubtitleTrackBinding)?.bindController(
                                controller = null,
                            )
                            (currentTrack?.controller as? SubtitleTrackBinding)?.bindController(
                                controller = subtitleTrackController,
                            )
                            // The remembered track is kept across source switches, so the first
                            // track of a new source also unbinds the previous source's track.
                            this@SubtitleTrackSync.currentTrack = currentTrack
                        }
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
