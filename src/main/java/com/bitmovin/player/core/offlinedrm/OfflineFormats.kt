/*
 * Small helpers for LicenseUpdateTask: null-tolerant reads of android.util.Pair, and DashManifest
 * lookups that take period, adaptation set and representation indices from a StreamKey.
 */
package com.bitmovin.player.core.offlinedrm

import android.content.Context
import android.util.Pair
import androidx.media3.common.StreamKey
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.Representation
import com.bitmovin.player.offline.OfflineContent

/**
 * Returns null both for a null pair and for a null first element.
 */
internal fun <A, B> Pair<A, B>?.readFirst(): A? {
    return this?.first
}

internal fun <A, B> Pair<A, B>?.readSecond(): B? {
    return this?.second
}

/**
 * groupIndex is used as the adaptation set index within the period; an out-of-range index throws.
 */
internal fun DashManifest.readTrackType(streamKey: StreamKey): Int {
    return getPeriod(streamKey.periodIndex).adaptationSets[streamKey.groupIndex].type
}

/**
 * streamIndex picks the representation inside that adaptation set; any out-of-range index throws.
 */
internal fun DashManifest.readRepresentation(streamKey: StreamKey): Representation {
    return getPeriod(streamKey.periodIndex).adaptationSets[streamKey.groupIndex].representations[streamKey.streamIndex]
}

/**
 * Creates a [LicenseUpdateTask] whose warning and info callbacks ignore all messages.
 */
internal fun createLicenseUpdateTask(
    offlineContent: OfflineContent,
    userAgent: String,
    streamKeys: List<StreamKey>,
    context: Context,
): LicenseUpdateTask = LicenseUpdateTask(
    offlineContent,
    userAgent,
    streamKeys = streamKeys,
    sourceWarningCallback = { _, _ -> },
    sourceInfoCallback = {},
    offlineWarningCallback = { _, _ -> },
    context = context,
)
