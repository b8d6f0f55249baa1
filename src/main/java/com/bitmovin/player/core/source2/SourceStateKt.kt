/*
 * Extension helpers that read a source's state. Track lists, selections and track states are
 * looked up under the playlist key that matches the active playlist, and the buffer end comes from
 * the playback snapshot. The file also has a cast to the mutable state type and a one-shot hook on
 * loading state.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.core.playback.BufferedSourceStatus
import com.bitmovin.player.core.live.ReadySourceStatus
import com.bitmovin.player.core.media.TrackKey
import com.bitmovin.player.core.playlist.matches
import com.bitmovin.player.core.time.millisToSeconds
import com.bitmovin.player.core.trackselection.SourceTrackState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

/**
 * The cast succeeds only when the instance already implements MutableStateValue. Otherwise it
 * throws ClassCastException.
 */
internal fun <T> StateValue<T>.asMutable(): MutableStateValue<T> {
    return this as MutableStateValue<T>
}

internal val SourceState.combinedTrackList: List<Track>
    get() {
        // The result lists external tracks first, then the active playlist's tracks (none if no
        // key matches), then additional tracks.
        val matchingPlaylist = playlistTracks().value.keys.firstOrNull { it.matches(activePlaylist().value) }
        return externalTracks().value +
            (matchingPlaylist?.let { playlistTracks().value[it] } ?: emptyList()) +
            additionalTracks().value
    }

internal val SourceState.selectedTracks: List<Track>?
    get() {
        val matchingPlaylist = playlistSelectedTracks().value.keys.firstOrNull { it.matches(activePlaylist().value) }
        return matchingPlaylist?.let { playlistSelectedTracks().value[it] }
    }

internal val SourceState.selectedTrackState: SourceTrackState?
    get() {
        val matchingPlaylist = playlistTrackStates().value.keys.firstOrNull { it.matches(activePlaylist().value) }
        return matchingPlaylist?.let { playlistTrackStates().value[it] }
    }

/**
 * A ready status gives an infinite buffer end, a buffered status gives its buffer end in seconds,
 * and a missing snapshot gives null.
 */
internal val SourceState.bufferEndSeconds: Double?
    get() = when (val bufferedInfo = playbackSnapshot().value) {
        null -> null
        is BufferedSourceStatus -> bufferedInfo.bufferEnd.millisToSeconds()
        is ReadySourceStatus -> Double.POSITIVE_INFINITY
    }

/**
 * Runs block once, on the first loading state that is not Unloaded, and then the flow completes.
 * Cancelling the returned Job or the scope stops the wait.
 */
internal fun SourceState.collectLoadingState(scope: CoroutineScope, block: suspend () -> Unit): Job {
    return loadingState().asFlow()
        .filter { state -> state != LoadingState.Unloaded }
        .take(1)
        .onEach { block() }
        .launchIn(scope)
}

internal val SourceState.selectedKeys: List<TrackKey>?
    get() {
        val matchingPlaylist = playlistTrackEntries().value.keys.firstOrNull { it.matches(activePlaylist().value) }
        return matchingPlaylist?.let { playlistTrackEntries().value[it]?.keys?.toList() }
    }

internal val SourceState.selectedTrackEntries: List<SelectedTracksEntry>?
    get() {
        val matchingPlaylist = playlistTrackEntries().value.keys.firstOrNull { parentPlaylistId ->
            parentPlaylistId.matches(activePlaylist().value)
        }

        val typeMap = matchingPlaylist?.let { playlistTrackEntries().value[it] }

        // Picks the entry for the matching playlist's current queue index. The result is null when
        // no playlist matches, when that playlist has no track state, or when the index has no
        // entry.
        return typeMap?.let { map ->
            val queueIndex = playlistTrackStates().value[matchingPlaylist]?.queueIndex()
            map[queueIndex]
        }
    }
