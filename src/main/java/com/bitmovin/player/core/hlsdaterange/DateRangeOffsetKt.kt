package com.bitmovin.player.core.hlsdaterange

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

/**
 * Converts all date range start times from absolute wall-clock format to player-relative time.
 * It does so by subtracting [sourceOffset] from the start time.
 */
internal fun List<DateRangeMetadata>.shiftDateRanges(sourceOffset: Double): List<DateRangeMetadata> {
    return shiftDateRangeStarts(sourceOffset)
}

private fun List<DateRangeMetadata>.shiftDateRangeStarts(sourceOffset: Double): List<DateRangeMetadata> {
    // Only startDate changes; duration and all other fields are kept. For example, a start of
    // 1000.5 with an offset of 1000.0 becomes 0.5.
    return this.map { metadata ->
        metadata.copy(
            startDate = metadata.startDate - sourceOffset,
        )
    }
}
