/*
 * One thumbnail segment: start time, duration and url.
 */
package com.bitmovin.player.core.thumbnail

data class ThumbnailSegmentData(
    val startTime: Double,
    val duration: Double,
    val url: String
)
