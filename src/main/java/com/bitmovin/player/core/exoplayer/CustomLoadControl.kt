/*
 * DefaultLoadControl built with Media3's default thresholds and a DefaultAllocator that trims on
 * reset. It adds a switch that can veto further loading, plus seconds-based setters and getters
 * over the inherited microsecond buffer fields. It tracks player ids from onPrepared until
 * onStopped or onReleased, so resetLoadingStates can reset each tracked player.
 */
package com.bitmovin.player.core.exoplayer

import androidx.media3.common.C
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.upstream.DefaultAllocator
import com.bitmovin.player.core.util.microsToSeconds
import com.bitmovin.player.core.util.secondsToMicros

internal open class CustomLoadControl : DefaultLoadControl(
    DefaultAllocator(
        /* trimOnReset = */
        true,
        /* individualAllocationSize = */
        C.DEFAULT_BUFFER_SEGMENT_SIZE,
    ),
    DEFAULT_MIN_BUFFER_MS,
    DEFAULT_MAX_BUFFER_MS,
    DEFAULT_BUFFER_FOR_PLAYBACK_MS,
    DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS,
    /* targetBufferBytes = */
    DEFAULT_TARGET_BUFFER_BYTES,
    /* prioritizeTimeOverSizeThresholds = */
    DEFAULT_PRIORITIZE_TIME_OVER_SIZE_THRESHOLDS,
    /* backBufferDurationMs = */
    DEFAULT_BACK_BUFFER_DURATION_MS,
    DEFAULT_RETAIN_BACK_BUFFER_FROM_KEYFRAME,
) {
    /**
     * Replaced rather than mutated on each change, so resetLoadingStates iterates a stable
     * snapshot.
     */
    private var playerIds = emptySet<PlayerId>()
    /**
     * When false, shouldContinueLoading returns false without consulting the parent's buffer
     * checks.
     */
    private var loadingEnabled = true

    override fun shouldContinueLoading(parameters: LoadControl.Parameters): Boolean {
        return loadingEnabled && super.shouldContinueLoading(parameters)
    }

    override fun onPrepared(playerId: PlayerId) {
        super.onPrepared(playerId)
        // Added only after the parent has handled preparation; onReleased and onStopped remove the
        // id before calling the parent, so a stopped player is not reset later.
        playerIds += playerId
    }

    override fun onReleased(playerId: PlayerId) {
        playerIds -= playerId
        super.onReleased(playerId)
    }

    override fun onStopped(playerId: PlayerId) {
        playerIds -= playerId
        super.onStopped(playerId)
    }

    /**
     * Calls the inherited resetPlayerLoadingState for each tracked id and does nothing when none
     * is tracked.
     */
    fun resetLoadingStates() {
        playerIds.forEach { resetPlayerLoadingState(it) }
    }

    fun setLoadingEnabled(enabled: Boolean) {
        this.loadingEnabled = enabled
    }

    /**
     * Each setter converts seconds with secondsToMicros and overwrites the inherited field
     * directly; no ordering check between thresholds is made here.
     */
    fun setBufferForPlaybackAfterRebufferSeconds(seconds: Double) {
        bufferForPlaybackAfterRebufferUs = secondsToMicros(seconds)
    }

    fun setBufferForPlaybackSeconds(seconds: Double) {
        bufferForPlaybackUs = secondsToMicros(seconds)
    }

    fun setMinBufferSeconds(seconds: Double) {
        minBufferUs = secondsToMicros(seconds)
    }

    fun setMaxBufferSeconds(seconds: Double) {
        maxBufferUs = secondsToMicros(seconds)
    }

    fun setBackBufferDurationSeconds(seconds: Double) {
        backBufferDurationUs = secondsToMicros(seconds)
    }

    /**
     * Reads back through microsToSeconds, so values round-trip through the microsecond field.
     */
    fun getMaxBufferSeconds(): Double = microsToSeconds(maxBufferUs)

    fun getBackBufferDurationSeconds(): Double = microsToSeconds(backBufferDurationUs)
}
