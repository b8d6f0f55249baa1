/*
 * Lists a track group's formats in index order, from 0 up to length minus one.
 */
package com.bitmovin.player.core.media

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.UnstableApi

@UnstableApi
internal fun TrackGroup.toFormatList(): List<Format> {
    return (0 until length).map { getFormat(it) }
}
