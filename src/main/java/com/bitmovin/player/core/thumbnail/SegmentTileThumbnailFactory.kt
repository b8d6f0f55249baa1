/*
 * Finds which tile of a segment's sprite grid covers a playback time, and returns that tile's time
 * span, pixel offset, size and the segment URL as a Thumbnail. Tiles are numbered row by row, left
 * to right.
 */
package com.bitmovin.player.core.thumbnail

import android.net.Uri

import com.bitmovin.player.api.media.thumbnail.Thumbnail

internal class SegmentTileThumbnailFactory : ThumbnailCreator {
    override fun createThumbnail(
        time: Double,
        tileData: TileData,
        segmentData: ThumbnailSegmentData,
    ): Thumbnail {
        // Each tile covers an equal share of the segment. Example: duration 8 over 2 columns and 2
        // rows gives 2 per tile; time 5 with start 0 gives index 2, span 4 to 6, left 0, top one
        // tile height.
        val tileDuration = segmentData.duration / (tileData.columns * tileData.rows)
        val tileIndex = ((time - segmentData.startTime) / tileDuration).toInt()
        val startTime = segmentData.startTime + tileIndex * tileDuration
        val endTime = segmentData.startTime + (tileIndex + 1) * tileDuration
        val left = (tileIndex % tileData.columns) * tileData.size.width
        val top = (tileIndex / tileData.columns) * tileData.size.height

        return Thumbnail(
            startTime,
            endTime,
            left,
            top,
            tileData.size.width,
            tileData.size.height,
            Uri.parse(segmentData.url),
            segmentData.url,
        )
    }
}
