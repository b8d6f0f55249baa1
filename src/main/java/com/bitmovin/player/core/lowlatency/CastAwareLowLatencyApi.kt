/*
 * Routes the low-latency API to the cast player while a cast session is active, and to the local
 * player otherwise. Every getter reads from the active player. The two sync configs are written to
 * both players regardless of cast state, while target latency reaches the cast player only during
 * casting.
 */
package com.bitmovin.player.core.lowlatency

import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.core.player.BasePlayer
import com.bitmovin.player.core.cast.CastControls
import com.bitmovin.player.core.model.LocalPlayer
import com.bitmovin.player.core.model.RemotePlayer

internal class CastAwareLowLatencyApi(
    private val localPlayer: LocalPlayer,
    private val castPlayer: RemotePlayer?,
    private val remoteControl: CastControls?,
) : LowLatencyApi {

    private fun selectActivePlayer(): BasePlayer {
        // Needs both a cast player and an active session. A cast player that is not casting, or a
        // missing remoteControl, falls back to the local player.
        return if (castPlayer != null && remoteControl?.isCasting == true) {
            castPlayer
        } else {
            localPlayer
        }
    }

    override val latency: Double
        get() = selectActivePlayer().lowLatency.latency

    override var catchupConfig: LowLatencySynchronizationConfig?
        get() = selectActivePlayer().lowLatency.catchupConfig
        set(value) {
            castPlayer?.lowLatency?.catchupConfig = value
            localPlayer.lowLatency.catchupConfig = value
        }

    override var fallbackConfig: LowLatencySynchronizationConfig?
        get() = selectActivePlayer().lowLatency.fallbackConfig
        set(value) {
            castPlayer?.lowLatency?.fallbackConfig = value
            localPlayer.lowLatency.fallbackConfig = value
        }

    override var targetLatency: Double
        get() = selectActivePlayer().lowLatency.targetLatency
        set(value) {
            // Unlike the configs, target latency is pushed to the cast player only while casting;
            // the local player is updated in every case.
            if (castPlayer != null && remoteControl?.isCasting == true) {
                castPlayer.lowLatency.targetLatency = value
            }

            localPlayer.lowLatency.targetLatency = value
        }
}
