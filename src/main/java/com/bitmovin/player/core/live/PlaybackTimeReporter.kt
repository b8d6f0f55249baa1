/*
 * Pushes the playback time into the store as TimeUpdateAction every 25 ms. The source is a local
 * or a remote time provider, chosen by the store's connection state. Each Connected or
 * Disconnected value cancels both loops and starts the matching one; any other state leaves the
 * running loop untouched. publishCurrentTime gives an immediate update between ticks. The remote
 * provider is nullable but dereferenced with !! while Connected, so it must be present whenever
 * the connection can reach Connected.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.source2.PlaybackAction
import com.bitmovin.player.core.source2.PlayerStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class PlaybackTimeReporter(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val localPlaybackTimeProvider: PlaybackTimeProvider,
    private val remotePlaybackTimeProvider: PlaybackTimeProvider?,
) : TimeSyncListener {

    private val scope = scopeProvider.createMainScope()
    /**
     * Both jobs are children of scope, so dispose stops whichever loop is running.
     */
    private var localJob: Job? = null
    private var remoteJob: Job? = null

    init {
        scope.launch {
            store.state.connection.collect { connectionState ->
                when (connectionState) {
                    // Cancelling both jobs first keeps a repeated Connected from starting a second
                    // remote loop.
                    ConnectionState.Connected -> {
                        localJob?.cancel()
                        remoteJob?.cancel()
                        remoteJob = scope.launch {
                            loopRemoteTime()
                        }
                    }
                    ConnectionState.Disconnected -> {
                        remoteJob?.cancel()
                        localJob?.cancel()
                        localJob = scope.launch {
                            loopLocalTime()
                        }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    override fun publishCurrentTime() {
        // Reads the connection value synchronously; states other than Connected and Disconnected
        // dispatch nothing.
        when (store.state.connection.value) {
            ConnectionState.Connected -> {
                store.dispatch(
                    PlaybackAction.TimeUpdateAction(
                        time = remotePlaybackTimeProvider!!.currentTime,
                    ),
                )
            }
            ConnectionState.Disconnected -> {
                store.dispatch(PlaybackAction.TimeUpdateAction(time = localPlaybackTimeProvider.currentTime))
            }
            else -> {
                // Do nothing
            }
        }
    }

    private suspend fun loopLocalTime() {
        // delay is cancellable, so cancelling the job ends the loop at its next suspension.
        while (currentCoroutineContext().isActive) {
            store.dispatch(PlaybackAction.TimeUpdateAction(time = localPlaybackTimeProvider.currentTime))
            delay(TIMEUPDATE_INTERVAL)
        }
    }

    private suspend fun loopRemoteTime() {
        while (currentCoroutineContext().isActive) {
            store.dispatch(PlaybackAction.TimeUpdateAction(time = remotePlaybackTimeProvider!!.currentTime))
            delay(TIMEUPDATE_INTERVAL)
        }
    }
}

/**
 * In milliseconds, as delay takes it: about 40 updates per second.
 */
private const val TIMEUPDATE_INTERVAL = 25L
