/*
 * Extension helpers for media3 track data: one appends all given subtitle formats as one extra
 * track group to a period's TrackGroupArray, the other maps a period uid inside a timeline window
 * to a TrackKey.
 */
package com.bitmovin.player.core.media

import android.util.Pair

import androidx.media3.common.Format
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.source.TrackGroupArray

fun TrackGroupArray.withSubtitleGroups(subtitleFormats: List<Format>): TrackGroupArray {
    return this.addSubtitleTrackGroup(subtitleFormats)
}

private fun Timeline.findPeriodIdFor(periodUid: Any, window: Timeline.Window): TrackKey? {
    // A window with a single period maps directly to that period.
    if (window.firstPeriodIndex == window.lastPeriodIndex) {
        return TrackKey.of(getUidOfPeriod(window.firstPeriodIndex), periodUid)
    }

    // Otherwise look for the period whose uid is paired with the given period uid.
    for (periodIndex in window.firstPeriodIndex..window.lastPeriodIndex) {
        val periodId = getUidOfPeriod(periodIndex)

        if (periodId !is Pair<*, *>) {
            continue
        }

        if (periodId.second != periodUid) {
            continue
        }

        return TrackKey.of(periodId, periodUid)
    }

    return null
}

fun Timeline.findPeriodId(
    periodUid: Any,
    window: Timeline.Window,
): TrackKey? {
    return findPeriodIdFor(periodUid, window)
}

private fun TrackGroupArray.addSubtitleTrackGroup(
    subtitleFormats: List<Format>,
): TrackGroupArray {
    // An empty list returns the same instance unchanged.
    if (subtitleFormats.isEmpty()) {
        return this
    }

    // For example, 2 existing groups plus 3 formats give 3 groups, the last holding all 3 formats.
    return List(length) { index ->
        get(index)
    }.plus(TrackGroup(*subtitleFormats.toTypedArray())).run {
        TrackGroupArray(*toTypedArray())
    }
}
