/*
 * Thumbnail tracks as lists of segments, either a single quality or tagged with a
 * PlaybackTimeProvider value that resolution filtering can use.
 */
package com.bitmovin.player.core.thumbnail

import com.bitmovin.player.core.util.PlaybackTimeProvider

sealed class ThumbnailTrack2 {
    abstract fun getThumbnails(): List<ThumbnailSegmentData>

    data class SingleQualityThumbnailTrack(
        private val thumbnails: List<ThumbnailSegmentData>
    ): ThumbnailTrack2() {
        override fun getThumbnails(): List<ThumbnailSegmentData> = thumbnails
    }

    data class AdaptiveThumbnailTrack(
        private val thumbnails: List<ThumbnailSegmentData>,
        val resolution: PlaybackTimeProvider
    ): ThumbnailTrack2() {
        override fun getThumbnails(): List<ThumbnailSegmentData> = thumbnails
    }
}
