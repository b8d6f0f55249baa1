/*
 * Follows the source's window flow on a main scope and reduces each window to its duration in
 * seconds and its liveness. It emits DurationChanged only when a non-live window follows a
 * snapshot whose duration was known.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.SourceEventEmitter
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.util.TimeConversions
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class DurationTracker(scopeProvider: ScopeProvider, private val sourceStore: SourceStore, private val eventEmitter: SourceEventEmitter) : Disposable {

    private val scope = scopeProvider.createMainScope()

    /**
     * -1.0 marks an unknown duration, so the first real window is recorded without emitting an
     * event.
     */
    private var lastWindow = WindowSnapshot(
        duration = -1.0,
        isLive = false,
    )

    init {
        scope.launch {
            sourceStore.state.window.collect(::updateLastKnownDuration)
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun updateLastKnownDuration(window: WindowInformation?) {
        val currentWindow = WindowSnapshot(
            duration = window?.let { TimeConversions.toSeconds(it.duration) } ?: -1.0,
            isLive = window?.let { WindowLiveness.isLive(windowInformation = it) } ?: false,
        )

        // Equal snapshots are ignored, so repeated windows with the same duration and liveness
        // emit nothing.
        if (lastWindow == currentWindow) {
            return
        }
        val previousWindow = lastWindow
        lastWindow = currentWindow

        // A live previous window is reported as infinity; for example, live followed by a 120 s
        // window emits (infinity, 120.0). A window that becomes null gives duration -1.0 and is
        // still reported.
        if (previousWindow.duration != -1.0 && !currentWindow.isLive) {
            eventEmitter.emit(
                SourceEvent.DurationChanged(
                    if (previousWindow.isLive) Double.POSITIVE_INFINITY else previousWindow.duration,
                    currentWindow.duration,
                ),
            )
        }
    }
}
