package com.bitmovin.player.core.source2

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.core.playback.AdBreakState
import com.bitmovin.player.core.playback.AudioSuppressionReason
import com.bitmovin.player.core.playback.PlaybackPhase
import com.bitmovin.player.core.source2.Action.ActiveSourceChangedAction
import com.bitmovin.player.core.source2.Action.AdBreakChangedAction
import com.bitmovin.player.core.source2.Action.AudioFormatChangedAction
import com.bitmovin.player.core.source2.Action.PlaybackStateChangedAction
import com.bitmovin.player.core.source2.Action.PlayheadModeChangedAction
import com.bitmovin.player.core.source2.Action.PreloadingEnabledAction
import com.bitmovin.player.core.source2.Action.SourceAddedAction
import com.bitmovin.player.core.source2.Action.SourceRemovedAction
import com.bitmovin.player.core.source2.Action.SuppressionChangedAction
import com.bitmovin.player.core.source2.Action.TimeUpdateAction
import com.bitmovin.player.core.source2.Action.VideoFormatChangedAction

/**
 * Represents the full, consolidated data for the active playback.
 */
internal class PlaybackStore(

    /**
     * A list that tracks the IDs of all the sources registered in the system.
     */
    val sourceIds: StateValue<List<String>>,

    /**
     * Represents the active source identifier in the playback system.
     * The active source ID must be part of the registered sources.
     */
    val activeSourceId: StateValue<String>,

    /**
     * The state of the playback mechanism.
     *
     * This property holds the current status of the playback system, represented by
     * the `AdBreakState`. It is used to monitor and reflect whether the playback
     * is ongoing, paused, stalled, finished or still in its initial state.
     */
    val playback: StateValue<AdBreakState> = MutableSourceState(AdBreakState.Initial),

    /**
     * The state containing the reason for player suppression, or `null` if playback is not
     * currently being suppressed.
     */
    val playbackSuppression: StateValue<AudioSuppressionReason?> = MutableSourceState(null),

    /**
     * The state of the player's playhead mode, as defined by the `PlaybackPhase` type.
     */
    val playheadMode: StateValue<PlaybackPhase> = MutableSourceState(PlaybackPhase.Default),

    /**
     * Indicates whether preloading is enabled.
     */
    val isPreloadingEnabled: StateValue<Boolean> = MutableSourceState(true),

    /**
     * Holds the currently played video quality for the playback system.
     * If no quality is selected, this state defaults to null.
     */
    val playbackVideoQuality: StateValue<VideoQuality?> = MutableSourceState(null),

    /**
     * Holds the currently selected audio quality for the playback system.
     *
     * This state may be nullable, allowing for the absence of a selected audio quality.
     */
    val playbackAudioQuality: StateValue<AudioQuality?> = MutableSourceState(null),

    /**
     * Holds the playback time as a double value.
     */
    val playbackTime: StateValue<Double> = MutableSourceState(0.0),

    /**
     * Indicates whether an ad break is currently active.
     */
    val activeAdBreak: StateValue<Boolean> = MutableSourceState(false)
) : BaseStore() {
    override fun dispatch(action: Action) {
        when (action) {
            is SourceAddedAction -> {
                sourceIds.asMutable().update { sourceIds ->
                    val index = action.index() ?: (sourceIds.lastIndex + 1)
                    sourceIds.toMutableList().apply {
                        add(index, action.sourceId())
                    }.toList()
                }
            }

            is SourceRemovedAction -> {
                sourceIds.asMutable().update {
                    // List minus removes only the first matching entry and leaves the list
                    // unchanged when the ID is absent; the active source ID is not touched here.
                    it - action.sourceId()
                }
            }

            is ActiveSourceChangedAction -> {
                // Throws IllegalArgumentException before any write, so a rejected ID leaves the
                // active source unchanged.
                require(sourceIds.value.contains(action.sourceID())) {
                    "Active source ID is not part of registered sources"
                }
                activeSourceId.asMutable().update { action.sourceID() }
            }

            is PlaybackStateChangedAction -> {
                // Transitions that canTransition rejects are dropped silently, and the previous
                // state stays.
                if (playback.value.canTransition(action.state())) {
                    playback.asMutable().update { action.state() }
                }

                // This reads the state after the attempted transition. Suppression is cleared
                // whenever the store ends up in any state but Paused, and kept when a rejected
                // request leaves it in Paused.
                if (playback.value != AdBreakState.Paused) {
                    playbackSuppression.asMutable().update { null }
                }
            }

            is SuppressionChangedAction -> {
                playbackSuppression.asMutable().update { action.suppression() }
            }

            is PlayheadModeChangedAction -> {
                playheadMode.asMutable().update { action.playheadMode() }
            }

            is PreloadingEnabledAction -> {
                isPreloadingEnabled.asMutable().update { true }
            }

            is VideoFormatChangedAction -> {
                playbackVideoQuality.asMutable().update { action.videoQuality() }
            }

            is AudioFormatChangedAction -> {
                playbackAudioQuality.asMutable().update { action.audioQuality() }
            }

            is TimeUpdateAction -> {
                playbackTime.asMutable().update { action.playbackTime() }
            }

            is AdBreakChangedAction -> {
                activeAdBreak.asMutable().update { action.adBreakActive() }
            }
        }
    }
}
