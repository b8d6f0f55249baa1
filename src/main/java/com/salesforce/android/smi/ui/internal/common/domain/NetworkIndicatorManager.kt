package com.salesforce.android.smi.ui.internal.common.domain

import com.salesforce.android.smi.common.internal.util.NetworkConnectivityStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * Manages the UI state for a network status indicator.
 *
 * This class observes network connectivity changes and translates them into a [NetworkIndicatorState]
 * that dictates whether an indicator (like a banner) should be shown, hidden, or show a "reconnected"
 * message.
 *
 * ### Key Behaviors:
 * - **Disconnect:** When the network goes `Offline`, the state immediately becomes [NetworkIndicatorState.Disconnected].
 * - **Reconnect:** When the network goes `Connected`, the state changes to [NetworkIndicatorState.Connected].
 *   This state is temporary.
 * - **Timeout:** A timeout job is started upon reconnection. When it expires after three seconds,
 * the state resets to [NetworkIndicatorState.None].
 * - **Immediate Hide:** An `Unknown` status immediately hides the indicator.
 */
internal class NetworkIndicatorManager(
    private val scope: CoroutineScope,
    flow: Flow<NetworkConnectivityStatus>,
) {
    /**
     * Represents the possible states of the network indicator UI.
     */
    enum class NetworkIndicatorState {
        /** The indicator should be hidden. */
        None,

        /** The device has just reconnected to the network. */
        Connected,

        /** The device is currently disconnected from the network. */
        Disconnected,
    }

    private var timeoutJob: Job? = null
    /**
     * With no replay, a reset is emitted only to collectors that are active at that moment, and a
     * late collector does not see it.
     */
    private val mutableState = MutableSharedFlow<NetworkIndicatorState>()

    /**
     * A flow that emits the current [NetworkIndicatorState] for the UI.
     */
    val state: Flow<NetworkIndicatorState> = merge(
        flow
            .filter {
                it == NetworkConnectivityStatus.Connected ||
                    it == NetworkConnectivityStatus.Offline ||
                    it == NetworkConnectivityStatus.Unknown
            }
            .map { status ->
                when (status) {
                    NetworkConnectivityStatus.Offline -> {
                        cancelTimeout()
                        NetworkIndicatorState.Disconnected
                    }
                    // Each Connected restarts the reset, so the None emission comes three seconds
                    // after the latest reconnect. For example, reconnects at 0 s and 2 s give one
                    // reset at 5 s.
                    NetworkConnectivityStatus.Connected -> {
                        startTimeout()
                        NetworkIndicatorState.Connected
                    }
                    NetworkConnectivityStatus.Unknown -> NetworkIndicatorState.None
                }
            },
        mutableState,
    )

    /**
     * This is safe to call with no pending job. Clearing the field keeps at most one reset
     * tracked.
     */
    private fun cancelTimeout() {
        timeoutJob?.cancel()
        timeoutJob = null
    }

    /**
     * Cancelling first stops an earlier timer from hiding the indicator too soon.
     */
    private fun startTimeout() {
        cancelTimeout()
        timeoutJob = scope.launch {
            // The delay is 3000 ms, which is three seconds. The job lives in `scope`, so
            // cancelling that scope drops a pending reset.
            delay(3000)
            mutableState.emit(NetworkIndicatorState.None)
        }
    }
}
