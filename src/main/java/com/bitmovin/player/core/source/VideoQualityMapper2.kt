/*
 * Stateless helpers that turn a media3 Format into a VideoQuality and report formats dropped from
 * playback as MediaFiltered warnings through the source deficiency service.
 */
package com.bitmovin.player.core.source

import androidx.media3.common.Format
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.deficiency.SourceDeficiencyService
import com.bitmovin.player.core.labeling.AudioQualityResolver
import java.util.UUID

internal object VideoQualityMapper2 {
    fun reportFilteredFormat(deficiencyService: SourceDeficiencyService, format: Format) {
        emitFilteredWarning(deficiencyService, format)
    }

    private fun emitFilteredWarning(deficiencyService: SourceDeficiencyService, format: Format) {
        // Values are interpolated raw, so a missing id or codecs string appears as null in the
        // message.
        deficiencyService.onWarning(
            SourceEvent.Warning(
                SourceWarningCode.MediaFiltered,
                "The video quality with ID ${format.id}, " +
                    "codecs ${format.codecs}, " +
                    "width ${format.width}, " +
                    "height ${format.height} " +
                    "and bitrate ${format.bitrate} " +
                    "was filtered out of the playback session",
            ),
        )
    }

    /**
     * Converts ExoPlayer's format to a [VideoQuality]. The [Format.id] is used as an identifier. If no id is available, a
     * random UUID is generated. The label is resolved from the [SourceConfig].
     */
    fun toVideoQuality(format: Format, sourceConfig: SourceConfig): VideoQuality {
        // A random id differs on each call, so mapping the same id-less format twice yields two
        // qualities with different ids.
        val id = format.id ?: UUID.randomUUID().toString()
        // Default label before resolution. 1920x1080 at 2,500,999 bps gives "1920x1080, 2500kbps"
        // because the division truncates, and an unset bitrate of Format.NO_VALUE gives 0kbps.
        val label = "${format.width}x${format.height}, ${format.bitrate / 1000}kbps"

        val quality = VideoQuality(
            id,
            label,
            format.bitrate,
            format.averageBitrate,
            format.peakBitrate,
            format.codecs,
            format.frameRate,
            format.width,
            format.height,
        )

        val resolvedLabel = AudioQualityResolver.resolveLabel(sourceConfig, quality)

        // Only the label is replaced; all other fields keep the values taken from the format.
        return quality.copy(label = resolvedLabel)
    }
}
