/*
 * Watches the store's connection state and, while disconnected, turns audio quality updates into
 * AudioQualityChangedEvents that are dispatched back to the same store. Each Disconnected state
 * starts a fresh collector in pendingJob, and Connected cancels it. All jobs run in one main scope
 * that dispose cancels.
 */
package com.bitmovin.player.core.audioquality

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.track.matches
import com.bitmovin.player.core.remote.ConnectionState
import com.bitmovin.player.core.source2.PlayerEvents
import com.bitmovin.player.core.source2.SourceStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class AudioQualityTracker(
    private val sourceId: String,
    private val store: SourceStore,
    scopeProvider: ScopeProvider,
) : Disposable {
    private val scope = scopeProvider.createMainScope()
    /**
     * Holds the running update collector. It is cancelled before each relaunch, so old and new
     * collectors do not keep running side by side.
     */
    private var pendingJob: Job? = null

    init {
        scope.launch {
            // Stop tracking while connected, resume once disconnected
            store.playbackState.connection.state.collect { state ->
                when (state) {
                    ConnectionState.Connected -> pendingJob?.cancel()
                    ConnectionState.Disconnected -> {
                        pendingJob?.cancel()
                        pendingJob = scope.launch { applyAudioQualities() }
                    }
                    else -> Unit // Do nothing
                }
            }
        }
    }

    private suspend fun applyAudioQualities() {
        // For each emission, it finds the audio track key that matches the current timeline uid.
        // If there is no match or no entry, only that emission is skipped and collection goes on.
        store.sourceState.audioQuality.updates.collect { quality ->
            val audioTrackKey = store.sourceState.audioQualities.value.keys
                .find { it.matches(store.sourceState.timelineUid.value) } ?: return@collect
            val entry = store.sourceState.audioQualities.value[audioTrackKey] ?: return@collect

            // A placeholder quality marks a track switch. Otherwise an event is sent only when the
            // stored quality arrives while a switch is pending, and every other update is ignored.
            val isTrackSwitched = quality == AudioQualityDefaults.placeholder
            val isInternalQualitySwitched = quality == entry.audioQuality && entry.isSwitchPending

            if (isTrackSwitched || isInternalQualitySwitched) {
                // The event carries the stored entry's quality, not the collected value, so for a
                // track switch it reports the entry's quality rather than the placeholder.
                val event = PlayerEvents.AudioQualityChangedEvent(
                    sourceId = sourceId,
                    audioTrackKey = audioTrackKey,
                    trackUid = entry.trackUid,
                    audioQuality = entry.audioQuality,
                    isSwitched = isTrackSwitched,
                )
                store.dispatch(event)
            }
        }
    }

    override fun dispose() = scope.cancel()
}
