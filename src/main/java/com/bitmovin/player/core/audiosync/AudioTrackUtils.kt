/*
 * Builds player AudioTrack objects from media3 track groups and reports filtered audio tracks as
 * source warnings. The language comes from the first format that has one, and the label comes from
 * a format field that depends on the source type. An optional labeler from the source's labeling
 * config may then override that label.
 */
package com.bitmovin.player.core.audiosync

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.format.roles
import com.bitmovin.player.core.track.getFormats

/**
 * Public entry point for the private warning helper below.
 */
fun reportFilteredTrack(deficiencyService: DeficiencyService, audioTrack: AudioTrack) {
    deficiencyService.emitFilteredWarning(audioTrack)
}

fun TrackGroup.toAudioTrack(
    sourceConfig: SourceConfig,
    id: String,
    isDefault: Boolean,
): AudioTrack {
    val allFormats = getFormats()
    val language = allFormats.firstOrNull { it.language != null }?.language ?: "unknown"
    // The first format providing a label for the source type names the track, falling back to the language
    val label = allFormats.firstNotNullOfOrNull { it.select(sourceConfig.type) } ?: language
    // Roles are taken from the first format that has an id, not from the format that gave the
    // language or the label.
    val firstFormat = allFormats.firstOrNull { it.id != null }
    val roles = firstFormat?.roles ?: emptyList()

    // The track is built before labeling so that the labeler sees the default label, language and
    // roles; a missing labeler or a null result keeps the default label.
    val initialTrack = AudioTrack("", label, id, isDefault, language, roles)
    val audioLabel = sourceConfig.labelingConfig.audioLabeler?.getAudioLabel(initialTrack) ?: initialTrack.label

    return initialTrack.copyAudioTrack(label = audioLabel)
}

/**
 * Every parameter defaults to the receiver's own value, so callers only pass what changes.
 */
private fun AudioTrack.copyAudioTrack(
    url: String? = this.url,
    label: String? = this.label,
    id: String? = this.id,
    isDefault: Boolean = this.isDefault,
    roles: List<AudioTrack.Role>? = this.roles,
    language: String? = this.language,
): AudioTrack {
    return AudioTrack(url, label, id, isDefault, language, roles)
}

/**
 * HLS tracks use the format id as their name; every other source type uses the format label.
 */
private fun Format.select(type: SourceType): String? = when (type) {
    SourceType.Hls -> id
    else -> label
}

/**
 * Emits a MediaFiltered warning that names the track's language.
 */
private fun DeficiencyService.emitFilteredWarning(audioTrack: AudioTrack) {
    emit(
        SourceEvent.Warning(
            code = SourceWarningCode.MediaFiltered,
            message = "An audio track for language ${audioTrack.language} was filtered out of the source",
        ),
    )
}
