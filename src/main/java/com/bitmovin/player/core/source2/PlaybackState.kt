/*
 * Drives the playback store through a message bus: play and pause read the current ad break state,
 * dispatch a state change, and emit player events depending on the playing status seen before the
 * dispatch. A transition table decides which state changes the store applies. Source ID collection
 * runs a block for each active source, and the scoped variant cancels and awaits the previous
 * block before launching the next.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.playback.AdBreakState
import com.bitmovin.player.core.playback.AdBreakStateUtils
import com.bitmovin.player.core.source2.Action.PlaybackStateChangedAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The receiver must really be a MutableStateValue, otherwise the cast throws ClassCastException.
 */
internal fun <T> StateValue<T>.asMutable(): MutableStateValue<T> =
    this as MutableStateValue<T>

/**
 * Initial is accepted from any state; Paused only from Play, Playing or Stalled, so pausing from
 * Initial leaves the state unchanged.
 */
internal fun AdBreakState.canTransition(to: AdBreakState) = when (to) {
    AdBreakState.Initial -> true
    AdBreakState.Paused ->
        this == AdBreakState.Play || this == AdBreakState.Playing || this == AdBreakState.Stalled
    AdBreakState.Play ->
        this == AdBreakState.Initial || this == AdBreakState.Paused || this == AdBreakState.Finished
    AdBreakState.Stalled -> this == AdBreakState.Play || this == AdBreakState.Playing
    AdBreakState.Playing -> this == AdBreakState.Play || this == AdBreakState.Stalled
    AdBreakState.Finished -> this == AdBreakState.Play || this == AdBreakState.Playing
}

internal fun MessageBus.reset() {
    dispatch(PlaybackStateChangedAction(AdBreakState.Initial))
}

internal fun MessageBus.play(eventEmitter: EventEmitter2) {
    val state = get<PlaybackStore>()
    // Sampled before dispatching so the Play event depends on the status prior to this call.
    val wasPlaying = AdBreakStateUtils.isPlaying(state.playback.value)

    dispatch(PlaybackStateChangedAction(AdBreakState.Play))

    if (!wasPlaying) {
        eventEmitter.emit(PlayerEvent.Play(state.playbackTime.value))
    }
}

internal fun MessageBus.pause(eventEmitter: EventEmitter2, isCasting: Boolean) {
    val state = get<PlaybackStore>()
    val wasPlaying = AdBreakStateUtils.isPlaying(state.playback.value)

    dispatch(PlaybackStateChangedAction(AdBreakState.Paused))

    if (wasPlaying) {
        eventEmitter.emit(PlayerEvent.Paused(state.playbackTime.value))
        if (isCasting) {
            eventEmitter.emit(PlayerEvent.CastPaused())
        }
    }
}

internal suspend fun PlaybackStore.collectSourceIds(
    block: suspend (String) -> Unit,
) {
    hr.f_2.A(activeSourceId.asFlow()).collect { block(it) }
}

/**
 * Runs [block] for each active source ID in a new job, cancelling the job started for the previous one first.
 */
internal suspend fun PlaybackStore.collectSourceIdsInScope(
    block: suspend (String) -> Unit,
) = coroutineScope {
    var previousJob: Job? = null

    collectSourceIds { newSourceId ->
        previousJob?.cancelAndJoin()
        previousJob = launch { block(newSourceId) }
    }
}
