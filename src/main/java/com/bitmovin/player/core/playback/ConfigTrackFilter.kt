package com.bitmovin.player.core.playback

import androidx.media3.common.TrackGroup
import com.bitmovin.player.core.model.ConfigService

/**
 * A media format filter that determines if a track is supported based on the configuration.
 */
internal class ConfigTrackFilter(private val configService: ConfigService) : MediaFormatFilter {
    /**
     * Support is decided by the config service's state at the time of each call, not captured at
     * construction.
     */
    override fun isTrackSupported(trackGroup: TrackGroup, trackIndex: Int, formatIndex: Int): Boolean {
        return isSupportedByConfig(configService, trackGroup, trackIndex, formatIndex)
    }
}
