/*
 * Picks the raw EXT-X-DATERANGE lines out of a media playlist's tags by matching their prefix.
 */
package com.bitmovin.player.core.hlsdaterange

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist

internal fun HlsMediaPlaylist.getDateRangeTags(): List<String> {
    return this.filterDateRangeTags()
}

private fun HlsMediaPlaylist.filterDateRangeTags(): List<String> {
    return this.tags.filter { it.startsWith("#EXT-X-DATERANGE") }
}
