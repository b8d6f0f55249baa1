/*
 * Converts the player's SubtitleTrack objects into Cast SDK text MediaTracks so they can be sent
 * to the receiver. Each track's label, URL, language and MIME type are copied. The content type is
 * guessed from the URL when no MIME type is set. Roles are translated by their string value into
 * Cast role constants.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.core.playback.MediaTrackRoleType
import com.bitmovin.player.core.util.MimeTypeUtil
import com.google.android.gms.cast.MediaTrack

/**
 * Returns the MediaTrack (Cast SDK) that corresponds to this SubtitleTrack.
 *
 * @param id the id of the resulting MediaTrack
 */
internal fun SubtitleTrack.toMediaTrack(id: Long): MediaTrack {
    return MediaTrack.Builder(id, MediaTrack.TYPE_TEXT).apply {
        setName(label)
        setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
        setContentId(url)
        setLanguage(language)
        setRoles(getTrackRoleNames(this@toMediaTrack))
        // A declared mimeType takes priority, and MimeTypeUtil is consulted only when it is null.
        setContentType(mimeType ?: MimeTypeUtil.guessMimeType(url))
    }.build()
}

/**
 * Any track flagged isForced gets a ForcedSubtitle role, added once if missing. Role values with
 * no Cast equivalent are dropped by mapNotNull.
 */
private fun getTrackRoleNames(subtitleTrack: SubtitleTrack): List<String> {
    var roles = subtitleTrack.roles
    if (subtitleTrack.isForced) {
        val hasForcedSubs = roles.any { it.value == MediaTrackRoleType.ForcedSubtitle.value }
        if (!hasForcedSubs) {
            // The added role has an empty id because only its value is used in the mapping below.
            val updatedRoles = roles + MediaTrackRole("", MediaTrackRoleType.ForcedSubtitle.value)
            roles = updatedRoles
        }
    }

    return roles.mapNotNull {
        when (it.value) {
            MediaTrackRoleType.Main.value -> MediaTrack.ROLE_MAIN
            MediaTrackRoleType.Alternate.value -> MediaTrack.ROLE_ALTERNATE
            MediaTrackRoleType.Supplementary.value -> MediaTrack.ROLE_SUPPLEMENTARY
            MediaTrackRoleType.Commentary.value -> MediaTrack.ROLE_COMMENTARY
            MediaTrackRoleType.Dub.value -> MediaTrack.ROLE_DUB
            MediaTrackRoleType.Emergency.value -> MediaTrack.ROLE_EMERGENCY
            MediaTrackRoleType.Caption.value -> MediaTrack.ROLE_CAPTION
            MediaTrackRoleType.Subtitle.value -> MediaTrack.ROLE_SUBTITLE
            MediaTrackRoleType.Sign.value -> MediaTrack.ROLE_SIGN
            MediaTrackRoleType.Description.value -> MediaTrack.ROLE_DESCRIPTION
            MediaTrackRoleType.ForcedSubtitle.value -> MediaTrack.ROLE_FORCED_SUBTITLE
            else -> null
        }
    }
}

/**
 * Ids are list positions, so the third subtitle gets id 2. The order must therefore match whatever
 * uses these ids later.
 */
internal fun List<SubtitleTrack>.toMediaTracks(): List<MediaTrack> {
    return mapIndexed { index, subtitle ->
        subtitle.toMediaTrack(index.toLong())
    }
}
