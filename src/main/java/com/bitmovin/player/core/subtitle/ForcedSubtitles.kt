/*
 * Reports whether a subtitle track is forced yet in a language other than the selected audio
 * language; a null track yields false.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.subtitle.SubtitleTrack

internal fun isForcedOtherLanguage(
    track: SubtitleTrack?,
    selectedAudioTrackLanguage: String,
): Boolean {
    return track.isForcedInOtherLanguage(selectedAudioTrackLanguage)
}

private fun SubtitleTrack?.isForcedInOtherLanguage(
    selectedAudioTrackLanguage: String,
): Boolean {
    return this != null && isForced && language != selectedAudioTrackLanguage
}
