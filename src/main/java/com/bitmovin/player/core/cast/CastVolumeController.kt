/*
 * Keeps the player's volume and mute state in step with the Cast session in both directions. Store
 * volume changes are written to the session. Receiver changes, reported through a Cast.Listener
 * attached on each Connected state, are dispatched back into the store as CastActions. Session
 * mute transitions also emit Muted or Unmuted events. All collection runs in one main scope, which
 * dispose cancels before detaching the listener.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.source2.CastAction
import com.bitmovin.player.core.source2.Store
import com.bitmovin.player.core.state.ConnectionState
import com.bitmovin.player.core.state.Volume
import com.google.android.gms.cast.Cast
import app.cast.session.CastContext
import app.cast.session.CastSession
import java.io.IOException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class CastVolumeController(
    scopeProvider: ScopeProvider,
    private val store: Store,
    private val eventEmitter: EventEmitter2,
    private val castContext: CastContext,
) : Disposable {

    private val scope = scopeProvider.createMainScope()
    /**
     * Mute state last read from the session, so events fire only on transitions rather than on
     * every sync.
     */
    private var isMuted = false
    private var lastVolume: Volume? = null

    private val volumeListener =
        object : Cast.Listener() {
            override fun onVolumeChanged() {
                syncWithCastSession()
            }
        }

    private fun syncWithCastSession() {
        val session = ChromecastManager.getCastSession(castContext) ?: return
        val currentVolume = store.state.volume.value
        dispatchVolumeAction(session, currentVolume)
        syncMute(session, currentVolume)
    }

    init {
        ConnectedStateFlow(store.state.connection.connectionState)
            .onEach {
                val session = ChromecastManager.getCastSession(castContext)
                // The listener is attached on each Connected state, and an immediate sync picks up
                // the receiver's values without waiting for a change callback.
                session?.addCastListener(volumeListener)
                syncWithCastSession()
            }
            .launchIn(scope)

        store.state.volume.volumeFlow
            .onEach(this::processVolumeChange)
            .launchIn(scope)
    }

    override fun dispose() {
        scope.cancel()
        ChromecastManager.getCastSession(castContext)?.removeCastListener(volumeListener)
    }

    private fun processVolumeChange(volume: Volume) {
        val session = ChromecastManager.getCastSession(castContext) ?: return
        // Writes happen only when session and store differ, so a value the store already took from
        // the session is not sent back. The level is a percent and the session takes a fraction,
        // so 40 becomes 0.4.
        if (session.asPercent != volume.level) {
            try {
                session.volume = volume.level / 100.0
            } catch (e: IOException) {
                // ignored, the receiver could not be updated
            }
        }
        if (session.isMute != volume.muted) {
            try {
                session.isMute = volume.muted
            } catch (e: IOException) {
                // ignored, the receiver could not be updated
            }
        }
        lastVolume = volume
    }

    private fun dispatchVolumeAction(session: CastSession, currentVolume: Volume) {
        // On this path the session's percent overrides the store, since it runs on receiver
        // changes and on connection.
        if (currentVolume.level != session.asPercent) {
            store.dispatch(CastAction.SetVolume(session.asPercent))
        }
    }

    private fun syncMute(session: CastSession, currentVolume: Volume) {
        val previouslyMuted = isMuted
        isMuted = session.isMute
        // The store is corrected only when it disagrees with the session, while the event check
        // below compares against the previous session state. For example, with previous false, the
        // session muted and the store unmuted, this dispatches Mute and emits Muted; a next sync
        // still muted does neither.
        if (currentVolume.muted != session.isMute) {
            if (session.isMute) {
                store.dispatch(CastAction.Mute)
            } else {
                store.dispatch(CastAction.Unmute)
            }
        }
        if (isMuted != previouslyMuted) {
            if (isMuted) {
                eventEmitter.emit(PlayerEvent.Muted())
            } else {
                eventEmitter.emit(PlayerEvent.Unmuted())
            }
        }
    }

    // Passes on only the Connected states of the wrapped flow.
    private class ConnectedStateFlow(private val flow: Flow<ConnectionState>) :
        Flow<ConnectionState> {

        override suspend fun collect(collector: FlowCollector<ConnectionState>) {
            flow.collect(ConnectedStateCollector(collector))
        }

        private class ConnectedStateCollector(
            private val collector: FlowCollector<ConnectionState>
        ) : FlowCollector<ConnectionState> {

            override suspend fun emit(value: ConnectionState) {
                if (value == ConnectionState.Connected) {
                    collector.emit(value)
                }
            }
        }
    }
}
