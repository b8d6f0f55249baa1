/*
 * Reads a media item's source ID from its configuration tag, throwing NullPointerException if
 * absent or non-String.
 */
package com.bitmovin.player.core.exoplayer

import androidx.media3.common.MediaItem

internal object MediaItemUtil {
    fun MediaItem.getSourceId(): String {
        return localConfiguration?.tag as? String ?: throw NullPointerException(
            "MediaItem has no source ID attached as a tag",
        )
    }
}
