/*
 * Forwards audio changes both ways between a cast receiver and the local player store. Receiver
 * player-state messages reach the listener, which dispatches an AudioChangeAction for the active
 * source when the track differs from currentAudioTrack. A coroutine follows the active source id
 * and sends that source's selectedAudio to the receiver when it differs. Both paths share
 * currentAudioTrack and run on a main scope that dispose cancels.
 */
package com.bitmovin.player.core.audiosync

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.cast.CastMessagingService
import com.bitmovin.player.core.source2.PlayerEvents
import com.bitmovin.player.core.source2.PlayerStore
import com.bitmovin.player.core.source2.SourceState
import com.bitmovin.player.event.PrivateCastEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Keeps the audio track of the cast receiver and the one of the local player state in sync.
 */
internal class CastAudioTrackSync(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val castMessagingService: CastMessagingService,
) : Disposable {

    private val scope = scopeProvider.createMainScope()

    /**
     * Last track the receiver reported; a local selection equal to it is not sent back to the
     * receiver.
     */
    private var currentAudioTrack: AudioTrack? = null
    private var playbackJob: Job? = null

    private val listener: (PrivateCastEvent.PlayerState) -> Unit = {
        val audioTrack = it.playerState.audio
        if (audioTrack != currentAudioTrack) {
            currentAudioTrack = audioTrack
            store.dispatch(PlayerEvents.AudioChangeAction(store.playbackState.activeSourceId.value, audioTrack))
        }
    }
    init {
        castMessagingService.addListener(PrivateCastEvent.PlayerState::class, listener)
        scope.launch {
            observePlaybackState()
        }
    }

    override fun dispose() {
        castMessagingService.removeListener(listener)
        scope.cancel()
    }

    private suspend fun observePlaybackState() = store.playbackState.activeSourceId.asStateFlow().collect { sourceId ->
        playbackJob?.cancel()
        // The previous source's collector is cancelled first, so only the active source's
        // selection is forwarded.
        playbackJob = scope.launch {
            store.getState(SourceState::class, sourceId).selectedAudio.asStateFlow().collect { audioTrack ->
                if (audioTrack != currentAudioTrack) {
                    castMessagingService.setAudio(audioTrack?.id)
                }
            }
        }
    }
}
