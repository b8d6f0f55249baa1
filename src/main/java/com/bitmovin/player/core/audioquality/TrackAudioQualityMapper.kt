/*
 * Maps each format of a media3 track group to an AudioQuality. Formats that MediaFormatFilter
 * rejects are dropped and each one is reported as a source warning.
 */
package com.bitmovin.player.core.audioquality

import androidx.media3.common.TrackGroup
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.track.toFormatList
import com.bitmovin.player.core.playback.FormatSupport
import com.bitmovin.player.core.playback.MediaFormatFilter
import com.bitmovin.player.core.model.SourceProvider
import com.bitmovin.player.core.deficiency.DeficiencyService

internal class TrackAudioQualityMapper(
    sourceId: String,
    sourceProvider: SourceProvider,
    private val mediaFormatFilter: MediaFormatFilter,
    private val deficiencyService: DeficiencyService,
) : AudioQualityMapper {
    /**
     * The source config is read once at construction and reused for every label.
     */
    private val sourceConfig: SourceConfig = sourceProvider.getSource(sourceId).config

    override fun filterQualities(
        trackGroup: TrackGroup,
        getFormatSupport: (trackIndex: Int) -> FormatSupport
    ): List<AudioQuality> = trackGroup.toFormatList().mapIndexedNotNull { index, format ->
        val formatSupport = getFormatSupport(index)
        // The list index serves as the track index for both getFormatSupport and the filter. For
        // example, with three formats where index 1 is filtered, one warning is emitted and two
        // qualities are returned in order.
        val isFilteredOut = mediaFormatFilter.shouldFilter(trackGroup, index, formatSupport.value)

        val audioQuality = if (isFilteredOut) {
            deficiencyService.reportFiltered(format)
            null
        } else {
            format.toAudioQuality(sourceConfig)
        }

        audioQuality
    }
}
