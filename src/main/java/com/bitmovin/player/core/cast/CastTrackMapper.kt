package com.bitmovin.player.core.cast

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaTrack

internal object CastTrackMapper {
    /**
     * The label falls back from name to language to the numeric Cast id. id and bitmovinId carry
     * the Cast track id, which findActiveTrack and track selection read back as a Long.
     */
    fun toAudioTrack(track: MediaTrack) = AudioTrack(
        id = track.id.toString(),
        label = track.name ?: track.language ?: track.id.toString(),
        bitmovinId = track.id.toString(),
        lang = track.language,
    )

    fun toSubtitleTrack(track: MediaTrack) = SubtitleTrack(
        id = track.id.toString(),
        url = track.contentId,
        label = track.name ?: track.language ?: track.id.toString(),
        bitmovinId = track.id.toString(),
        lang = track.language,
    )
}
