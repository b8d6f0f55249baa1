/*
 * Turns the player wrapper's play-when-ready, playback-state and suppression callbacks into store
 * dispatches and Play, Paused and Ready events. A listener added in init sends each callback
 * through ifNotDisposedOrCasting to updatePlayState and updatePlaybackState. Both methods read the
 * current ad-break state and phase from the store to decide what to dispatch and which event to
 * emit. init also runs both updates once against the wrapper's current state. An event handler may
 * dispose this component while an event is being emitted, so the code checks disposed after each
 * emit and stops any further work.
 */
package com.bitmovin.player.core.model

import androidx.media3.common.Player
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.cast.isCasting
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.playback.AdBreakState
import com.bitmovin.player.core.playback.AudioSuppressionReason
import com.bitmovin.player.core.playback.PlaybackPhase
import com.bitmovin.player.core.playback.isPlaying
import com.bitmovin.player.core.source2.PlaybackAction
import com.bitmovin.player.core.source2.PlayerStore

internal class AppComponent(
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter2,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable {
    /**
     * Makes sure the Ready event is emitted only once.
     **/
    private var readyEmitted: Boolean = false

    /**
     * Set only by dispose; once true, ifNotDisposedOrCasting drops every callback and the update
     * methods return early after emitting.
     */
    private var disposed = false

    private val currentTime: Double
        get() = store.playbackState.playbackTime.value

    private val playbackStateType: PlaybackPhase
        get() = store.playbackState.playbackPhase.value

    private val playbackAction: AdBreakState
        get() = store.playbackState.adBreakState.value

    private val listener =
        object : Player.Listener {
            override fun onPlayWhenReadyChanged(
                playWhenReady: Boolean,
                reason: Int,
            ) = ifNotDisposedOrCasting {
                // For a user-requested change the play state is not updated here; only the
                // playback state is refreshed.
                if (reason != Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) {
                    updatePlayState(
                        playWhenReady,
                        exoPlayer.playbackState,
                        exoPlayer.playbackSuppressionReason(),
                    )
                    // updatePlayState may have emitted Play or Paused, and a handler for that
                    // event may have disposed this component, so nothing more is dispatched.
                    if (disposed) return@ifNotDisposedOrCasting
                }
                updatePlaybackState(exoPlayer.playbackState)
            }

            override fun onPlaybackStateChanged(playbackState: Int) = ifNotDisposedOrCasting {
                // Read before updatePlaybackState dispatches anything, so the Ready check below
                // sees the phase as it was before this callback.
                val previousPhase = playbackStateType
                updatePlaybackState(playbackState)
                if (disposed) return@ifNotDisposedOrCasting
                // Dispatches the Ready phase only when the phase is not already active.
                if (playbackState == Player.STATE_READY && !previousPhase.isInActiveState()) {
                    store.dispatch(PlaybackAction.PhaseChange(PlaybackPhase.Ready))
                }
            }

            override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) = ifNotDisposedOrCasting {
                updatePlayState(
                    exoPlayer.playWhenReady,
                    exoPlayer.playbackState,
                    playbackSuppressionReason,
                )
            }
        }

    //region Lifecycle
    init {
        // The listener is added first, then the store is synced once with the current wrapper
        // state, so the store is correct even if no change callback ever fires.
        exoPlayer.addListener(listener)
        updatePlayState(
            playWhenReady = exoPlayer.playWhenReady,
            playbackState = exoPlayer.playbackState,
            playbackSuppressionReason = exoPlayer.playbackSuppressionReason(),
        )
        updatePlaybackState(exoPlayer.playbackState)
    }

    override fun dispose() {
        disposed = true
        exoPlayer.removeListener(listener)
    }
    //endregion

    //region Playback Callbacks
    private fun updatePlayState(
        playWhenReady: Boolean,
        playbackState: Int,
        playbackSuppressionReason: Int,
    ) {
        // Read before any dispatch, so Play or Paused is emitted only on a real transition:
        // playing, then playWhenReady false with no suppression, dispatches Paused and emits
        // Paused once.
        val isPlaying = playbackAction.isPlaying()
        // Any suppression reason takes this branch even when playWhenReady is true; a plain pause
        // is dispatched only for REASON_NONE.
        if (!playWhenReady || playbackSuppressionReason != Player.PLAYBACK_SUPPRESSION_REASON_NONE) {
            val playbackAction = when (playbackSuppressionReason) {
                Player.PLAYBACK_SUPPRESSION_REASON_NONE -> PlaybackAction.SetState(AdBreakState.Paused)
                Player.PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS -> PlaybackAction.AudioSuppression(
                    AudioSuppressionReason.TransientAudioFocusLoss,
                )

                Player.PLAYBACK_SUPPRESSION_REASON_UNSUITABLE_AUDIO_OUTPUT -> PlaybackAction.AudioSuppression(
                    AudioSuppressionReason.UnsuitableAudioRoute,
                )

                else -> {
                    // An unrecognised suppression code raises a general warning and is still
                    // dispatched as Unknown suppression.
                    eventEmitter.emit(
                        PlayerEvent.Warning(
                            PlayerWarningCode.General,
                            "Unknown playback suppression reason detected",
                        ),
                    )
                    PlaybackAction.AudioSuppression(AudioSuppressionReason.Unknown)
                }
            }

            store.dispatch(playbackAction)
            if (isPlaying) {
                emitEvent(eventEmitter, PlayerEvent.Paused(currentTime))
            }
            return
        }
        // Play is dispatched first and Playing only once the player is ready; while buffering the
        // state stays Play.
        store.dispatch(PlaybackAction.SetState(AdBreakState.Play))
        if (!isPlaying) {
            emitEvent(eventEmitter, PlayerEvent.Play(currentTime))
            if (disposed) return
        }
        if (playbackState == Player.STATE_READY) {
            store.dispatch(PlaybackAction.SetState(AdBreakState.Playing))
        }
    }

    private fun updatePlaybackState(playbackState: Int) {
        val isPlaying = playbackAction.isPlaying()
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                // A stall is recorded only while the phase is active and the ad-break state counts
                // as playing.
                if (playbackStateType.isInActiveState() && isPlaying) {
                    store.dispatch(PlaybackAction.SetState(AdBreakState.Stalled))
                }
            }
            Player.STATE_READY -> {
                // Ready is emitted only once per instance; later READY callbacks only move a
                // playing state to Playing.
                if (!readyEmitted) {
                    readyEmitted = true
                    emitEvent(eventEmitter, PlayerEvent.Ready())
                    if (disposed) return
                }

                if (isPlaying) {
                    store.dispatch(PlaybackAction.SetState(AdBreakState.Playing))
                }
            }
            Player.STATE_ENDED -> {
                // Any other player state, such as idle, leaves the store unchanged.
                store.dispatch(PlaybackAction.SetState(AdBreakState.Finished))
            }
            else -> {}
        }
    }
    //endregion

    //region Helper Functions
    private fun emitEvent(eventEmitter: EventEmitter2, event: PlayerEvent) {
        // If a handler of this event disposed the component, a second IncorrectApiUsage warning
        // event is emitted after the original one.
        eventEmitter.emit(event)
        if (disposed) {
            val message = "Possible incorrect API usage: `${event::class.simpleName}` event handling caused the " +
                "player to be unloaded. If you are calling `Player.unload()` or `Player.destroy()`, please make sure " +
                "to dispatch it to the main looper (E.g. with `mainHandler.post {}` or `mainScope.launch {}`)."

            eventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.IncorrectApiUsage, message))
        }
    }

    /**
     * Drops listener callbacks after dispose and while the cast connection is casting, so local
     * player changes do not reach the store then.
     */
    private inline fun ifNotDisposedOrCasting(body: () -> Unit) {
        if (disposed) return
        if (store.castState.connectionState.value.isCasting()) {
            return
        }
        body.invoke()
    }
    //endregion
}
