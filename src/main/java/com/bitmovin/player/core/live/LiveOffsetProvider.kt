/*
 * Reads live offsets from the ExoPlayer wrapper in seconds and seeks to a given offset, treating
 * -9223372036854775807L as unset: reads return null for it, and a null seek offset is sent as that
 * value.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.core.time.normalizeMillis
import com.bitmovin.player.core.time.toOffsetTime
import com.bitmovin.player.core.time.toSeconds
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper

internal class LiveOffsetProvider(
    private val exoPlayer: ExoPlayerWrapper,
) : LiveOffsetSource {

    // -9223372036854775807L marks an unset time
    override val currentLiveOffset: Double?
        get() = exoPlayer.currentLiveOffset
            .takeIf { it != -9223372036854775807L }
            ?.toSeconds()

    /**
     * Unlike currentLiveOffset, the fetched value passes through normalizeMillis before it is
     * converted to seconds.
     */
    override suspend fun fetchCurrentLiveOffset(): Double? {
        return exoPlayer.fetchCurrentLiveOffset()
            .takeIf { it != -9223372036854775807L }
            ?.normalizeMillis()
            ?.toSeconds()
    }

    /**
     * Uses the same unset check and normalization as fetchCurrentLiveOffset.
     */
    override suspend fun fetchTargetLiveOffset(): Double? {
        return exoPlayer.fetchTargetLiveOffset()
            .takeIf { it != -9223372036854775807L }
            ?.normalizeMillis()
            ?.toSeconds()
    }

    override suspend fun seekToLiveOffset(offset: Double?) {
        exoPlayer.seekToLiveOffset(
            offset?.toOffsetTime() ?: -9223372036854775807L,
        )
    }
}
