/*
 * Wraps a timeline uid and tags it as playlist or source by its runtime type.
 */
package com.bitmovin.player.core.media

import android.util.Pair

internal sealed class TimelineUid {
    data class Playlist(val uid: Any) : TimelineUid()

    data class Source(val uid: Any) : TimelineUid()

    companion object Factory {
        fun create(uid: Any): TimelineUid {
            // An android.util.Pair becomes Playlist; any other object becomes Source.
            return if (uid is Pair<*, *>) Playlist(uid) else Source(uid)
        }
    }
}
