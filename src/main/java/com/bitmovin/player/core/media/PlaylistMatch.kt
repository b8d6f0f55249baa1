/*
 * Matches a track key against a timeline uid of either kind; null never matches.
 */
package com.bitmovin.player.core.media

internal fun TrackKey.matches(uid: TimelineUid?): Boolean {
    return when (uid) {
        is TimelineUid.Playlist -> playlistUid == uid
        is TimelineUid.Source -> sourceUid == uid
        else -> false
    }
}
