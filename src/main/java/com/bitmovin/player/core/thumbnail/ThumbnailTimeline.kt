/*
 * In-memory list of thumbnail tracks; each lookup filters the tracks by the given value, then
 * searches them for the time.
 */
package com.bitmovin.player.core.thumbnail

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.util.PlaybackTimeProvider

internal class ThumbnailTimeline : ThumbnailTimelineStore {
    private var thumbnails: List<ThumbnailTrack2> = emptyList()

    override fun addThumbnails(tracks: List<ThumbnailTrack2>) {
        // Appends, so tracks from successive calls accumulate until clear.
        thumbnails = thumbnails + tracks
    }

    override fun clear() {
        thumbnails = emptyList()
    }

    override fun findThumbnail(time: Double, resolution: PlaybackTimeProvider): Thumbnail? {
        return thumbnails.filterByResolution(resolution).findThumbnailAt(time)
    }
}
