package com.bitmovin.player.core.cast

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaTrack

internal object CastTrackMapper {
    /**
     * The label falls back from name to language to the numeric Cast id. id carries contentId,
     * while bitmovinId carries the Cast track id.
     */
    fun toAudioTrack(track: MediaTrack) = AudioTrack(
        id = track.contentId,
        label = track.name ?: track.language ?: track.id.toString(),
        bitmovinId = track.id.toString(),
        lang = track.language,
    )

    fun toSubtitleTrack(track: MediaTrack) = SubtitleTrack(
        id = track.contentId,
        url = track.contentId,
        label = track.name ?: track.language ?: track.id.toString(),
        bitmovinId = track.id.toString(),
        lang = track.language,
    )
}
