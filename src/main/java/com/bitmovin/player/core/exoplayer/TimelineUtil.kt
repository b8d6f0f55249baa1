package com.bitmovin.player.core.exoplayer

import androidx.media3.common.C.TIME_UNSET
import androidx.media3.common.Timeline
import androidx.media3.common.Timeline.Period
import androidx.media3.common.Timeline.Window
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.exoplayer.source.MediaSource
import com.bitmovin.player.core.exoplayer.MediaItemUtil.getSourceId
import com.bitmovin.player.core.time.TimeConversions

internal object TimelineUtil {
    private fun Timeline.getWindowAt(index: Int): Window {
        return getWindow(index, Window())
    }

    /**
     * Returns the window at the given index of the timeline. Returns null if no window exists at
     * the given index.
     *
     * @param index the index of the window to be returned.
     * @return the window at the given index or null.
     */
    fun Timeline.getWindowOrNull(index: Int): Window? {
        // The range check keeps out-of-range indices from reaching getWindow.
        return if (index in 0..< windowCount) {
            getWindowAt(index)
        } else null
    }

    /**
     * Returns the window associated with the given [sourceId] within the timeline.
     * Throws [NoSuchElementException] if no window exists for [sourceId].
     */
    fun Timeline.getWindowForSource(sourceId: String): Window {
        return findWindowForSource(sourceId) ?: throw NoSuchElementException(
            "No ExoPlayer window found for source with ID $sourceId",
        )
    }

    fun Timeline.findWindowForSource(source: String): Window? {
        return findWindowPair(source)?.second
    }

    private fun Timeline.findWindowPair(sourceId: String): Pair<Int, Window>? {
        // One Window is reused; the returned pair holds that instance, filled with the matching
        // window because the loop stops there.
        val window = Window()
        val windowCount = windowCount

        for (i in 0..< windowCount) {
            getWindow(i, window)
            // Any window checked before the match that lacks a String tag makes this throw.
            if (window.mediaItem.getSourceId() == sourceId) {
                return i to window
            }
        }

        return null
    }

    fun Timeline.findWindowIndexForSource(source: String): Int? {
        return findWindowPair(source)?.first
    }

    /**
     * Will return the period with the given periodUid. Safe version via nullable type.
     *
     * @param periodUid the periodID to search by.
     * @param setIds determines whether the `id` and `uid` fields should be set.
     * @return the period with the specified periodUid, or null if no period exists
     * with the given periodUid.
     */
    fun Timeline.getPeriodByUid(periodUid: Any, setIds: Boolean = false): Period? {
        // An unknown uid yields an index outside 0 until periodCount, so the result is null.
        val index = getIndexOfPeriod(periodUid)
        return getPeriodOrNull(index, setIds)
    }

    fun Timeline.getPeriodOrNull(periodIndex: Int, setIds: Boolean): Period? {
        return if (periodIndex in 0..< periodCount) {
            getPeriod(periodIndex, Period(), setIds)
        } else null
    }

    fun Timeline.getHlsManifestForSource(sourceId: String): HlsManifest? {
        // Throws when no window exists for the source, while the DASH variant returns null.
        return getWindowForSource(sourceId).manifest as? HlsManifest
    }

    fun Timeline.getDashManifestForSource(sourceId: String): DashManifest? {
        return findWindowForSource(sourceId)?.manifest as? DashManifest
    }

    fun Timeline.getSourceIdForPeriod(mediaPeriodId: MediaSource.MediaPeriodId): String? {
        val period = getPeriodByUid(mediaPeriodId.periodUid) ?: return null
        val window = getWindowOrNull(period.windowIndex) ?: return null

        return window.mediaItem?.getSourceId()
    }

    /**
     * Returns the period index at a given position for a given source.
     *
     * @param position The position within the source for which the period index is requested (unit:
     * seconds).
     * @param sourceId The ID of the source for which to retrieve the period index.
     * @return The period index at the given position for the given source or `null` if
     * calculating it was not possible.
     */
    fun Timeline.getPeriodIndexAtPosition(
        position: Double,
        sourceId: String,
    ): Int? {
        val window = getWindowForSource(sourceId)
        // A placeholder window has no real periods to search yet.
        if (window.isPlaceholder) {
            return null
        }

        // An unset start counts as 0. Example: start 10000 ms and position 12.5 s give positionMs
        // 2500.
        val windowStartMs = window.windowStartTimeMs.takeUnless { it == TIME_UNSET } ?: 0L
        val positionMs = TimeConversions.secondsToMillis(position) - windowStartMs

        val period = Period()
        for ((indexInWindow, periodIndex) in (window.firstPeriodIndex..window.lastPeriodIndex)
            .withIndex()) {
            val currentPeriod = getPeriod(periodIndex, period)
            if (currentPeriod.isPositionInPeriod(positionMs)) {
                // The index is relative to the window's first period. Example: first period 3
                // matched at 5 returns 2.
                return indexInWindow
            }
        }

        return null
    }

    /**
     * Both ends are inclusive, so a position on a boundary matches the earlier period; unknown
     * duration leaves the period open-ended.
     */
    private fun Period.isPositionInPeriod(position: Long): Boolean =
        positionInWindowMs <= position && (
            durationMs == TIME_UNSET ||
                positionInWindowMs + durationMs >= position
            )
}
