/*
 * Exposes the playback timing reported by a cast receiver through the PlaybackAdapter interface.
 * On construction it subscribes to PlayerState cast messages. Each message replaces the cached
 * state and, when its time or duration changed, emits CastTimeUpdated. The getters read that cache
 * and fall back to defaults until a state arrives. playbackService is lateinit, so it must be
 * assigned before duration is read.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.casting.PlayerState
import com.bitmovin.player.core.cast.CastMessagingService
import com.bitmovin.player.core.events.PlayerEventEmitter
import com.bitmovin.player.core.model.ConfigService
import com.bitmovin.player.core.model.PlaybackService
import com.bitmovin.player.event.PrivateCastEvent

internal class CastPlayerAdapter(
    private val castMessagingService: CastMessagingService,
    private val eventEmitter: PlayerEventEmitter,
    private val configService: ConfigService,
) : PlaybackAdapter {

    override lateinit var playbackService: PlaybackService

    override val duration: Double
        get() = if (playbackService.isLive) Double.POSITIVE_INFINITY else playerState?.duration ?: -1.0

    override val maxTimeShift: Double
        get() {
            // A receiver value is kept only when time shift is enabled and the value is at most
            // maxTimeShiftLimit; otherwise null falls through to 0.0.
            val withinLimits = if (configService.config.playbackConfig.isTimeShiftEnabled) {
                playerState?.maxTimeShift
            } else {
                null
            }?.takeIf {
                it <= configService.maxTimeShiftLimit
            }

            return withinLimits ?: 0.0
        }

    override val minTimeShift: Double
        get() = 0.0

    override val timeShift: Double
        get() = playerState?.timeShift ?: 0.0

    override val latency: Double? = null
    override var targetLatency: Double? = null
    override var catchupConfig: TargetSynchronizationConfig? = null
    override var fallbackConfig: TargetSynchronizationConfig? = null

    private var playerState: PlayerState? = null

    init {
        castMessagingService.subscribe(PrivateCastEvent.PlayerState::class, ::onPlayerState)
    }

    override fun dispose() {
        // Clearing the cache makes every getter return its fallback after disposal.
        playerState = null
        castMessagingService.unsubscribe(::onPlayerState)
    }

    private fun onPlayerState(playerStateEvent: PrivateCastEvent.PlayerState) {
        // Compared before the cache is overwritten, so the first state after construction or
        // disposal always counts as significant and emits an event.
        val caused = isSignificantChange(
            newPlayerState = playerStateEvent.playerState,
            oldPlayerState = playerState,
        )

        playerState = playerStateEvent.playerState
        if (caused) {
            eventEmitter.emit(PlayerEvent.CastTimeUpdated())
        }
    }
}
