/*
 * Provides stateless helpers for offline downloads: building content-prefixed ids for requests and
 * stream keys, mapping media3 Download states to option-entry states, creating a placeholder
 * options state, and wrapping a HandlerThread in a Handler.
 */
package com.bitmovin.player.core.offline

import android.os.Handler
import android.os.HandlerThread
import androidx.media3.common.StreamKey
import androidx.media3.exoplayer.offline.Download
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.offline.options.VideoOfflineOptionEntry
import com.bitmovin.player.core.offlinecontent.OfflineContentHelper
import com.bitmovin.player.core.offlineoptions.OfflineOptionEntryRecord
import com.bitmovin.player.core.offlineoptions.OfflineOptionsHolder
import com.bitmovin.player.core.offlineoptions.OfflineOptionsSet
import com.bitmovin.player.core.offlineoptions.OfflineOptionsState
import com.bitmovin.player.offline.OfflineContent
import java.util.UUID

internal object OfflineDownloadUtils {

    /**
     * The prefix comes first and is joined directly, e.g. suffix "thumb" becomes the content
     * prefix immediately followed by "thumb".
     */
    fun createKey(id: String, offlineContent: OfflineContent): String {
        return createPrefixedKey(id, offlineContent)
    }

    /**
     * Example: StreamKey(0, 1, 2) becomes "0:1:2"; the colons keep (1, 12, 3) and (11, 2, 3) apart
     * as "1:12:3" and "11:2:3".
     */
    private fun streamKeyToString(key: StreamKey): String {
        return "${key.periodIndex}:${key.groupIndex}:${key.streamIndex}"
    }

    fun toKeyString(key: StreamKey): String {
        return streamKeyToString(key)
    }

    private fun createPrefixedKey(id: String, offlineContent: OfflineContent): String {
        return OfflineContentHelper.getKeyPrefix(offlineContent) + id
    }

    /**
     * Builds one video entry with a fresh random UUID on every call and -1 or null in fields with
     * no track behind them, leaves audio and subtitle lists empty, and carries the given state and
     * options holder through unchanged.
     */
    fun createOptionsState(
        state: OfflineOptionEntryState,
        options: OfflineOptionsHolder?
    ): OfflineOptionsState {
        val entryId = UUID.randomUUID().toString()
        val entry = OfflineOptionEntryRecord(
            entryId = entryId,
            periodIndex = -1,
            groupId = null,
            trackId = null,
            channelCount = null,
            maxWidth = -1,
            maxHeight = -1,
            frameRate = -1.0f,
            streamKey = StreamKey(0, 0, 0),
            state = state
        )
        return OfflineOptionsSet(
            videoOptionEntries = listOf(entry),
            audioOptionEntries = emptyList(),
            subtitleOptionEntries = emptyList(),
            additionalOptionsHolder = options
        )
    }

    /**
     * Reads only the first video option; an empty list throws an index exception and a non-video
     * entry a ClassCastException.
     */
    fun getVideoAction(options: OfflineContentOptions): OfflineOptionEntryAction? {
        return (options.videoOptions[0] as VideoOfflineOptionEntry).action
    }

    /**
     * Queued and restarting both count as Suspended; stopped and any unlisted value fall back to
     * NotDownloaded.
     */
    fun toOfflineState(downloadState: Int): OfflineOptionEntryState {
        return when (downloadState) {
            Download.STATE_QUEUED,
            Download.STATE_RESTARTING -> OfflineOptionEntryState.Suspended
            Download.STATE_STOPPED -> OfflineOptionEntryState.NotDownloaded
            Download.STATE_DOWNLOADING -> OfflineOptionEntryState.Downloading
            Download.STATE_COMPLETED -> OfflineOptionEntryState.Downloaded
            Download.STATE_FAILED -> OfflineOptionEntryState.Failed
            Download.STATE_REMOVING -> OfflineOptionEntryState.Deleting
            else -> OfflineOptionEntryState.NotDownloaded
        }
    }

    /**
     * A Failed entry stays Failed when its download is queued again, e.g. (Failed, STATE_QUEUED)
     * gives Failed while (Downloaded, STATE_QUEUED) gives Suspended; every other pair follows
     * toOfflineState.
     */
    fun nextOfflineState(
        oldState: OfflineOptionEntryState,
        downloadState: Int
    ): OfflineOptionEntryState {

        return if (oldState == OfflineOptionEntryState.Failed && downloadState == Download.STATE_QUEUED) {
            OfflineOptionEntryState.Failed
        } else {
            toOfflineState(downloadState)
        }
    }

    /**
     * The thread must already be started, as OfflineDownloadTask's init does before calling this.
     */
    fun createHandler(handlerThread: HandlerThread): Handler {
        return Handler(handlerThread.looper)
    }

}
