/*
 * Turns a media3 Format into a player AudioQuality and reports formats dropped from a source as
 * warnings through the DeficiencyService.
 */
package com.bitmovin.player.core.audioquality

import androidx.media3.common.Format
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.label.AudioQualityResolver
import com.bitmovin.player.core.deficiency.DeficiencyService
import java.util.UUID

/**
 * A format without an id gets a random UUID as its id. The first label uses integer division, so a
 * bitrate of 128500 gives "128kbps". That label is then replaced by whatever AudioQualityResolver
 * returns for the source config and the built quality.
 */
internal fun Format.toAudioQuality(sourceConfig: SourceConfig) = (id ?: UUID.randomUUID().toString())
    .run { AudioQuality(this, "${bitrate / 1000}kbps", bitrate, averageBitrate, peakBitrate, codecs) }
    .run { copy(label = AudioQualityResolver.resolveLabel(sourceConfig, this)) }

internal fun DeficiencyService.reportFiltered(format: Format) = run {
    emitFilteredWarning(format)
}

private fun DeficiencyService.emitFilteredWarning(format: Format) {
    // Each filtered format yields one MediaFiltered warning whose message names its id, language,
    // codecs and bitrate.
    emit(SourceEvent.Warning(
        SourceWarningCode.MediaFiltered,
        "The audio quality with ID ${format.id}, language ${format.language}, " +
            "codecs ${format.codecs} and bitrate ${format.bitrate} was filtered out of the source"
    ))
}
