/*
 * Emits audio track and audio quality change events, with the source chosen by the store's
 * connection state. While connected it follows the player's active audio track. While disconnected
 * it looks up the quality entry for the current timeline in the player's quality map. Both
 * observers write the shared currentAudioTrack, so the first emission after a switch is compared
 * against the last entry seen in the other mode. Disposing cancels the scope and all observers
 * with it.
 */
package com.bitmovin.player.core.audiosync

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.audio.AudioQualityEntry
import com.bitmovin.player.core.audio.AudioQualityResolver
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.timeline.matches
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class AudioTrackSynchronizer(
    scopeProvider: ScopeProvider,
    private val store: SourceStore,
    private val eventEmitter: EventEmitter
) : Disposable {

    private val scope: CoroutineScope = scopeProvider.createMainScope()
    private var connectedJob: Job? = null
    private var disconnectedJob: Job? = null
    private var currentAudioTrack: AudioQualityEntry? = null

    init {
        scope.launch {
            store.connection.state.collect { connectionState ->
                when (connectionState) {
                    ConnectionState.Connected -> {
                        // Both jobs are cancelled before relaunching, so at most one observer
                        // updates currentAudioTrack and a repeated Connected state restarts it.
                        disconnectedJob?.cancel()
                        connectedJob?.cancel()
                        connectedJob = scope.launch { observeAudioUpdates() }
                    }
                    ConnectionState.Disconnected -> {
                        connectedJob?.cancel()
                        disconnectedJob?.cancel()
                        disconnectedJob = scope.launch { observeAudioQualityUpdates() }
                    }
                    else -> { /* Other states are ignored */ }
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private suspend fun observeAudioUpdates() {
        store.player.audio.track.collect { activeAudioTrack ->
            val newAudioTrack = activeAudioTrack?.let { AudioQualityEntry(it, null, true) }
            emitAudioUpdate(currentAudioTrack, newAudioTrack)
            currentAudioTrack = newAudioTrack
        }
    }

    private suspend fun observeAudioQualityUpdates() {
        combine(store.player.timeline.uid, store.player.qualities) { timelineUid, qualities ->
            // Keys and entries are both looked up in the combined value
            val timelineId = qualities.keys.firstOrNull { it.matches(timelineUid) }
            qualities[timelineId]
        }.collect { newAudioQualityEntry ->
            emitAudioUpdate(currentAudioTrack, newAudioQualityEntry)
            currentAudioTrack = newAudioQualityEntry
        }
    }

    private fun emitAudioUpdate(oldTrack: AudioQualityEntry?, newTrack: AudioQualityEntry?) {
        // Track and quality are compared separately, so a quality switch within the same track
        // emits only AudioQualityChanged, and two null entries emit nothing.
        if (oldTrack?.track != newTrack?.track) {
            eventEmitter.emit(SourceEvent.AudioTrackChanged(oldTrack?.track, newTrack?.track))
            eventEmitter.emit(SourceEvent.AudioChanged(oldTrack?.track, newTrack?.track))
        }

        // Quality is resolved only for non-null entries; a missing entry yields a null quality.
        val oldQuality = oldTrack?.let { AudioQualityResolver.resolve(oldTrack) }
        val newQuality = newTrack?.let { AudioQualityResolver.resolve(newTrack) }
        if (oldQuality != newQuality) {
            eventEmitter.emit(SourceEvent.AudioQualityChanged(oldQuality, newQuality))
        }
    }
}
