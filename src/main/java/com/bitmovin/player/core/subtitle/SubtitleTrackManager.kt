/*
 * Keeps the source's subtitle track list and emits added, removed and changed events as it
 * changes. A main-scope coroutine follows the player's connection state. When disconnected, it
 * combines the track info, subtitle, converted and forced track flows into a local list. When
 * connected, it follows the remote subtitle tracks instead. Each update is compared against
 * internalTracks plus externalTracks before it replaces them, and cancelling the scope in dispose
 * stops all collection.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.SourceEventEmitter
import com.bitmovin.player.core.remote.ConnectionState
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.timeline.matches
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Manager responsible to keep track of subtitle track related event states.
 *
 * This manager monitors track changes in a media source, and
 * communicates these changes to the public API.
 * In addition, this manager keeps a list of all available tracks,
 * regardless of the track type (internal or external).
 */
internal class SubtitleTrackManager(
    scopeProvider: ScopeProvider,
    private val store: SourceStore,
    private val eventEmitter: SourceEventEmitter,
) : Disposable {

    private var internalTracks: List<SubtitleTrack> = emptyList()
    private var externalTracks: List<SubtitleTrack> = emptyList()

    /**
     * connectedJob runs observeTracks and is launched on Disconnected, while disconnectedJob runs
     * observeExternalTracks and is launched on Connected.
     */
    private var connectedJob: Job? = null
    private var disconnectedJob: Job? = null

    private val scope: CoroutineScope = scopeProvider.createMainScope()

    init {
        scope.launch {
            store.playerState().connectionState().flow().collect(
                object : FlowCollector<ConnectionState> {
                    override suspend fun emit(value: ConnectionState) {
                        handleConnectionState(value)
                    }
                },
            )
        }
    }

    private fun combinedTracks() = internalTracks + externalTracks

    override fun dispose() = scope.cancel()

    private fun handleConnectionState(state: ConnectionState) {
        // Both jobs are cancelled before launching, so only one observer collects; any other state
        // leaves the running observer as it is.
        when (state) {
            ConnectionState.Connected -> {
                connectedJob?.cancel()
                disconnectedJob?.cancel()

                disconnectedJob = scope.launch {
                    observeExternalTracks()
                }
            }
            ConnectionState.Disconnected -> {
                disconnectedJob?.cancel()
                connectedJob?.cancel()

                connectedJob = scope.launch {
                    observeTracks()
                }
            }
            else -> {}
        }
    }

    /**
     * Compares an incoming list of subtitle tracks with the existing ones
     * and emits events for the differences.
     *
     * Forced subtitle tracks are ignored from the events, but included in the list of tracks.
     */
    private fun emitTrackChanges(newTracks: List<SubtitleTrack>) {
        // List subtraction drops every element equal to one in the other list, so existing [A, B]
        // and new [B, C] give removed [A] and added [C]; forced tracks take no part in the events.
        val existingNonForcedTracks = combinedTracks().filterNot { it.isForced }
        val newNonForcedTracks = newTracks.filterNot { it.isForced }

        val removedNonForcedTracks = existingNonForcedTracks - newNonForcedTracks
        val addedNonForcedTracks = newNonForcedTracks - existingNonForcedTracks

        // Each removed track is announced twice, as SubtitleTrackRemoved and then SubtitleRemoved,
        // and all removals are emitted before any additions.
        removedNonForcedTracks.forEach {
            eventEmitter.emit(SourceEvent.SubtitleTrackRemoved(it))
        }

        removedNonForcedTracks.forEach {
            eventEmitter.emit(SourceEvent.SubtitleRemoved(it))
        }

        addedNonForcedTracks.forEach {
            eventEmitter.emit(SourceEvent.SubtitleTrackAdded(it))
        }

        addedNonForcedTracks.forEach {
            eventEmitter.emit(SourceEvent.SubtitleAdded(it))
        }

        // Fires only if something differs, and carries the old and new non-forced lists.
        if (removedNonForcedTracks.isNotEmpty() || addedNonForcedTracks.isNotEmpty()) {
            eventEmitter.emit(
                SourceEvent.SubtitleTracksChanged(
                    existingNonForcedTracks,
                    newNonForcedTracks,
                ),
            )
        }
    }

    private suspend fun observeTracks() {
        combine(
            store.sourceState().trackInfo().flow(),
            store.sourceState().subtitleTracks().flow(),
            store.sourceState().convertedSubtitleTracks().flow(),
            store.sourceState().forcedSubtitleTracks().flow(),
        ) { trackInfo, subTracks, convertedSubTracks, forcedSubTracks ->
            val convertedSubTracksKey = convertedSubTracks.keys.find {
                // Converted tracks are grouped by key, and only the list whose key matches the
                // current track info is used.
                it.matches(trackInfo)
            }
            val convertedSubTracksList = if (convertedSubTracksKey != null) {
                convertedSubTracks[convertedSubTracksKey] ?: emptyList()
            } else {
                emptyList()
            }

            // Tracks equal to a forced track are dropped, e.g. subtitles [A, F] with converted [C]
            // and forced [F] give [A, C].
            subTracks + convertedSubTracksList - forcedSubTracks
        }.collect { newTracks ->
            emitTrackChanges(newTracks = newTracks)

            // Clearing externalTracks means the next comparison sees only the local list, even
            // right after a switch from remote tracks.
            internalTracks = newTracks
            externalTracks = emptyList()
        }
    }

    private suspend fun observeExternalTracks() =
        store.sourceState().remoteSubtitleTracks().flow().collect { newTracks ->
            emitTrackChanges(newTracks = newTracks)

            // Mirror of the local path: remote updates clear internalTracks so that both sets
            // never add up in the comparison.
            internalTracks = emptyList()
            externalTracks = newTracks
        }
}
