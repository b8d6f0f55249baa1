/*
 * Reports a significant change when there is no previous state, or when currentTime or duration
 * differ.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.casting.PlayerState

internal fun isSignificantChange(newPlayerState: PlayerState, oldPlayerState: PlayerState?): Boolean {
    return oldPlayerState?.let { oldPlayerState ->
        oldPlayerState.currentTime != newPlayerState.currentTime ||
            oldPlayerState.duration != newPlayerState.duration
    } ?: true
}
