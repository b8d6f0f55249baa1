/*
 * Builds the list of video qualities for a track group and drops the formats the filter rejects.
 * Each format is checked by MediaFormatFilter using the support value the caller supplies for its
 * track index. Rejected formats are reported to DeficiencyService, and the rest are converted with
 * the source config.
 */
package com.bitmovin.player.core.source

import androidx.media3.common.TrackGroup
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.model.SourceProvider
import com.bitmovin.player.core.playback.FormatSupport
import com.bitmovin.player.core.playback.MediaFormatFilter
import com.bitmovin.player.core.track.toFormatList

internal class VideoQualityMapper(
    sourceId: String,
    sourceProvider: SourceProvider,
    private val mediaFormatFilter: MediaFormatFilter,
    private val deficiencyService: DeficiencyService,
) : QualityMapper {
    /**
     * The source config is fetched once when the mapper is built and reused on every call.
     */
    private val config = sourceProvider.getSource(sourceId).config

    override fun getQualities(
        trackGroup: TrackGroup,
        getFormatSupport: (
            trackIndex: Int,
        ) -> FormatSupport,
    ): List<VideoQuality> {
        val videoQualities = mutableListOf<VideoQuality>()
        trackGroup.toFormatList().forEachIndexed { trackIndex, format ->
            val isFormatDeficient = mediaFormatFilter.shouldFilter(
                trackGroup,
                trackIndex,
                getFormatSupport(trackIndex).value,
            )
            val videoQuality = if (isFormatDeficient) {
                deficiencyService.reportFilteredFormat(format)
                null
            } else {
                format.toInternalVideoQuality(config)
            }
            // Null comes from a filtered format or from toInternalVideoQuality, and either way the
            // format is skipped, so list positions need not match track indices.
            if (videoQuality != null) videoQualities += videoQuality
        }
        return videoQualities
    }
}
