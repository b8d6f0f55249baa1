/*
 * Tracks which subtitle cues are showing and emits CueEnter and CueExit events for them. The
 * constructor registers a cue listener on the player wrapper. Each cue group it delivers first
 * exits every active cue, then enters the new cues, each mapped with the current playback time.
 * After dispose the listener is removed and late updates are ignored.
 */
package com.bitmovin.player.core.subtitle

import androidx.media3.common.text.CueGroup
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.player.api.media.subtitle.SubtitleTrackController
import com.bitmovin.player.core.events.PlayerEventEmitter
import com.bitmovin.player.core.exoplayer.ExoCueListener
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.source2.PlayerStore
import androidx.media3.common.text.Cue as MediaSourceCue

internal class SubtitleCueTracker(
    private val store: PlayerStore,
    private val eventEmitter: PlayerEventEmitter,
    private val exoPlayer: ExoPlayerWrapper,
) : CueHandler, SubtitleTrackController {

    private val activeCues = mutableListOf<Cue>()

    private var disposed = false

    private val cueListener = object : ExoCueListener {
        override fun onCues(cues: CueGroup) {
            updateCues(cues = cues.cues)
        }
    }

    init {
        exoPlayer.addListener(cueListener)
    }

    private fun clearCues() {
        // Exits every active cue with the same instance it entered with.
        while (activeCues.size > 0) {
            cueExit(activeCues[0])
        }
    }

    override fun cueEnter(cue: Cue) {
        activeCues.add(cue)
        eventEmitter.emit(PlayerEvent.CueEnter(cue))
    }

    override fun cueExit(cue: Cue) {
        activeCues.remove(cue)
        eventEmitter.emit(PlayerEvent.CueExit(cue))
    }

    override fun dispose() {
        exoPlayer.removeListener(cueListener)

        disposed = true
    }

    private fun updateCues(cues: List<MediaSourceCue>?) {
        // Drops any callback that still arrives after dispose.
        if (disposed) {
            return
        }

        clearCues()

        // A null list leaves the tracker with no active cues.
        val newCues = cues ?: return

        // Every cue in one group gets the same timestamp.
        val currentTime = store.playbackState.time().value.toDouble()

        newCues.forEach { newCue ->
            cueEnter(cue = Media3CueMapper.fromMedia3Cue(cue = newCue, currentTime = currentTime))
        }
    }
}
