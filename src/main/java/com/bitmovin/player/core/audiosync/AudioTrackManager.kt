/*
 * Turns the source store's audio state into audio track and quality events by comparing each new
 * state with the last one it reported. A collector started at construction watches the connection
 * state. When connected, it follows the plain track list and the selected track group. When
 * disconnected, it follows the delivered track with its per-track qualities and selection. Each
 * switch cancels the other job. Both paths call emitTrackChanges first and only then overwrite
 * tracks, qualitiesByTrack and qualities, so every comparison is against the previously reported
 * state.
 */
package com.bitmovin.player.core.audiosync

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.track.matches
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class AudioTrackManager(
    scopeProvider: ScopeProvider,
    private val store: SourceStore,
    private val eventEmitter: EventEmitter,
) : Disposable {
    private val scope = scopeProvider.createMainScope()
    private var selectionJob: Job? = null
    private var trackListJob: Job? = null

    /**
     * Together with tracks this holds the last reported track set; each collection path clears the
     * one it does not use, so normally only one of them is filled.
     */
    private var qualitiesByTrack: Map<AudioTrack, List<AudioQuality>> = emptyMap()
    private var tracks: List<AudioTrack> = emptyList()
    /**
     * Qualities of the last reported selected track; emitQualityChanges compares against this
     * before the collectors replace it.
     */
    private var qualities: List<AudioQuality> = emptyList()

    init {
        scope.launch {
            store.connection.state.sourceOutput.collect(ConnectionStateCollector())
        }
    }

    /**
     * The connection collector and both jobs are children of this scope, so this stops all of
     * them.
     */
    override fun dispose() {
        scope.cancel()
    }

    // Known tracks without qualities are added with an empty quality list
    private fun createQualityMap() = qualitiesByTrack
        .plus(tracks.associateWith { emptyList<AudioQuality>() })

    private inner class ConnectionStateCollector : FlowCollector<ConnectionState> {
        override suspend fun emit(value: ConnectionState) {
            // Any other connection state leaves whichever job is running untouched.
            when (value) {
                ConnectionState.Connected -> {
                    selectionJob?.cancel()
                    trackListJob?.cancel()
                    trackListJob = scope.launch { collectTrackList() }
                }
                ConnectionState.Disconnected -> {
                    trackListJob?.cancel()
                    selectionJob?.cancel()
                    selectionJob = scope.launch { collectSelection() }
                }
                else -> Unit
            }
        }
    }

    private suspend fun collectTrackList() {
        combine(
            store.audio.audioTracks.sourceOutput,
            store.audio.currentTrackGroup.sourceOutput,
        ) { audioTracks, selectedTrackGroup ->
            audioTracks to selectedTrackGroup
        }.collect { (audioTracks, selectedTrackGroup) ->
            val trackMap = audioTracks.associateWith { emptyList<AudioQuality>() }
            // Every track here maps to an empty list, so any qualities reported earlier are now
            // reported removed.
            emitTrackChanges(trackMap, selectedTrackGroup)
            qualitiesByTrack = emptyMap()
            tracks = audioTracks
            qualities = emptyList()
        }
    }

    private suspend fun collectSelection() {
        combine(
            store.audio.currentTrack.sourceOutput,
            store.audio.qualitiesByTrack.sourceOutput,
            store.audio.selection.sourceOutput,
        ) { deliveredTrack, qualitiesByTrack, selections ->
            val trackKey = qualitiesByTrack.keys.find { it.matches(deliveredTrack) }
            val qualities = qualitiesByTrack[trackKey] ?: emptyMap()
            // A null selection gives a null selected track and therefore an empty quality list.
            val selection = selections[trackKey]
            qualities to selection
        }.collect { (qualitiesByTrack, selection) ->
            val selectedTrack = selection?.track
            emitTrackChanges(qualitiesByTrack, selectedTrack)
            this.qualitiesByTrack = qualitiesByTrack
            tracks = emptyList()
            qualities = if (selectedTrack != null) qualitiesByTrack[selectedTrack] ?: emptyList() else emptyList()
        }
    }

    private fun emitTrackChanges(
        newMap: Map<AudioTrack, List<AudioQuality>>,
        selectedTrack: AudioTrack?,
    ) {
        // Only the keys matter for the comparison, so the empty lists that tracks adds do no harm.
        val oldMap = createQualityMap()

        // Example: old keys {A, B} and new keys {B, C} give removed {A} and added {C}, followed by
        // one AudioTracksChanged([A, B], [B, C]).
        val removed = oldMap minus newMap.keys
        val added = newMap minus oldMap.keys
        // One timestamp is read per pass and shared by all AudioRemoved and AudioAdded events.
        val time = store.playbackState.currentTime.value

        removed.keys.forEach { audioTrack ->
            eventEmitter.emit(SourceEvent.AudioTrackRemoved(audioTrack))
            eventEmitter.emit(SourceEvent.AudioRemoved(audioTrack, time))
        }

        added.keys.forEach { audioTrack ->
            eventEmitter.emit(SourceEvent.AudioTrackAdded(audioTrack))
            eventEmitter.emit(SourceEvent.AudioAdded(audioTrack, time))
        }

        if (removed.isNotEmpty() || added.isNotEmpty()) {
            eventEmitter.emit(SourceEvent.AudioTracksChanged(oldMap.keys.toList(), newMap.keys.toList()))
        }

        // A selected track missing from the new map is treated like no selection.
        val newQualities = if (selectedTrack != null) newMap[selectedTrack] ?: emptyList() else emptyList()
        emitQualityChanges(newQualities)
    }

    private fun emitQualityChanges(newQualities: List<AudioQuality>) {
        // List minus removes every occurrence; for example, old [q1, q2] and new [q2, q3] give
        // removed [q1] and added [q3].
        val removed = qualities - newQualities
        val added = newQualities - qualities

        removed.forEach { audioQuality ->
            eventEmitter.emit(SourceEvent.AudioQualityRemoved(audioQuality))
        }
        added.forEach { audioQuality ->
            eventEmitter.emit(SourceEvent.AudioQualityAdded(audioQuality))
        }
        if (removed.isNotEmpty() || added.isNotEmpty()) {
            eventEmitter.emit(SourceEvent.AudioQualitiesChanged(qualities, newQualities))
        }
    }
}
