/*
 * Keeps a CustomLoadControl in step with the buffer settings and playback state held in a
 * PlayerStore, and dispatches AdBreakReady when the player becomes ready again. Each observer
 * first pushes the store's current value straight into the load control, then launches a collector
 * on one main scope to forward later changes. Init starts the ready-state observer first, then
 * applies playback and buffer values, and calls resetLoadingStates only after every initial setter
 * has run. Disposing cancels the scope, which stops all of these collectors together.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.exoplayer.CustomLoadControl
import com.bitmovin.player.core.state.AdBreakStateUtils
import com.bitmovin.player.core.source2.PlaybackAction
import com.bitmovin.player.core.source2.PlayerStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

internal class BufferController(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val loadControl: CustomLoadControl
) : Disposable {

    /**
     * Owns every coroutine launched here, so cancelling it in dispose ends all forwarding from the
     * store.
     */
    private val scope: CoroutineScope = scopeProvider.createMainScope()

    init {
        observeReadyState()
        observePlaybackState()
        applyInitialSettings()
        observeBufferSettings()

        loadControl.resetLoadingStates()
    }

    private fun observePlaybackState() {
        // The current value is applied synchronously so the load control is configured before init
        // returns, rather than only once the launched collector runs.
        loadControl.setLoadingEnabled(store.playbackState.playing.value)

        scope.launch {
            // Loading is enabled only while playing is true; each emission switches it on or off.
            store.playbackState.playing.flow.collect {
                loadControl.setLoadingEnabled(it)
            }
        }
    }

    private fun observeBufferSettings() {
        loadControl.setBufferForPlaybackSeconds(store.sourceStore.bufferForPlayback.value.toDouble())
        loadControl.setBufferForPlaybackAfterRebufferSeconds(
            store.sourceStore.bufferForPlaybackAfterRebuffer.value.toDouble(),
        )

        scope.launch {
            store.sourceStore.bufferForPlayback.flow.collect {
                loadControl.setBufferForPlaybackSeconds(it.toDouble())
            }
        }

        scope.launch {
            store.sourceStore.bufferForPlaybackAfterRebuffer.flow.collect {
                loadControl.setBufferForPlaybackAfterRebufferSeconds(it.toDouble())
            }
        }
    }

    private fun applyInitialSettings() {
        // The same target is set as both maximum and minimum, so a target of 50 gives min = max =
        // 50.0 seconds.
        loadControl.setMaxBufferSeconds(store.sourceStore.bufferTarget.value.toDouble())
        loadControl.setMinBufferSeconds(store.sourceStore.bufferTarget.value.toDouble())

        loadControl.setBackBufferDurationSeconds(store.sourceStore.backBufferDuration.value.toDouble())

        scope.launch {
            store.sourceStore.bufferTarget.flow.collect {
                loadControl.setMaxBufferSeconds(it.toDouble())
                loadControl.setMinBufferSeconds(it.toDouble())
                // Only buffer target changes trigger a reset; the other settings are just
                // forwarded.
                loadControl.resetLoadingStates()
            }
        }

        scope.launch {
            store.sourceStore.backBufferDuration.flow.collect {
                loadControl.setBackBufferDurationSeconds(it.toDouble())
            }
        }
    }

    private fun observeReadyState() {
        scope.launch {
            // Only states accepted by AdBreakStateUtils.isReady pass, and the first of those is
            // dropped, so ready states A, B and C dispatch AdBreakReady for B and C only.
            store.playbackState.readyState.flow
                .filter { AdBreakStateUtils.isReady(it) }
                .drop(1) // Ignore the first ready state
                .collect {
                    store.dispatch(PlaybackAction.AdBreakReady)
                }
        }
    }

    override fun dispose() {
        // Stops every collector launched in this class; later store changes no longer reach the
        // load control.
        scope.cancel()
    }
}
