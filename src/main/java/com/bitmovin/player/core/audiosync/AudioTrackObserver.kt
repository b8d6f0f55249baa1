/*
 * Reruns track selection whenever the source's audio preference or track preference changes,
 * collecting on a main scope that is created at construction and cancelled by dispose.
 */
package com.bitmovin.player.core.audiosync

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.trackselection.TrackSelector
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class AudioTrackObserver(
    private val store: SourceStore,
    private val trackSelector: TrackSelector,
    scopeProvider: ScopeProvider,
) : Disposable {

    private val scope = scopeProvider.createMainScope()

    init {
        // Any change of either state triggers a new track selection
        scope.launch {
            // Both flows are state flows, so combine emits once right after launch and again on
            // every later change of either; reselectTracks therefore also runs once at start.
            store.state.audioPreference.asStateFlow()
                .combine(store.state.trackPreference.asStateFlow()) { _, _ -> }
                .collect {
                    trackSelector.reselectTracks()
                }
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
