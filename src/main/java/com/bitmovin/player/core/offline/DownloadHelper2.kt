/*
 * Turns a download into a weight for combined progress. It also wraps the construction of the
 * progress tracker, the handler thread and the handler in plain functions, so callers get these
 * objects from one place.
 */
package com.bitmovin.player.core.offline

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.exoplayer.offline.Download
import com.bitmovin.player.core.download.DownloadManagerWrapper
import com.bitmovin.player.core.mime.MimeTypes2.MimeType
import com.bitmovin.player.core.offlinecontent.OfflineStreamKey

/**
 * WebVTT requests weigh 1 whatever their stream keys. Otherwise only the first stream key counts,
 * and only if it is an OfflineStreamKey.
 */
internal fun Download.getDownloadPriority(): Int {
    if (request.mimeType == MimeType.WebVtt.mimeType) {
        return 1
    }

    val offlineStreamKey = request.streamKeys.firstOrNull() as? OfflineStreamKey

    offlineStreamKey?.let {
        when (offlineStreamKey.type) {
            C.TRACK_TYPE_VIDEO -> return 10
            C.TRACK_TYPE_AUDIO -> return 4
            C.TRACK_TYPE_TEXT -> return 1
        }
    }

    // A missing key, a key that is not an OfflineStreamKey, or any other track type falls through
    // to the middle weight.
    return 5
}

internal fun createProgressTracker(downloadManager: DownloadManagerWrapper, updateInterval: Long): DownloadProgressTracker {
    return DownloadProgressTracker(downloadManager, updateInterval)
}

internal fun createHandlerThread(name: String): HandlerThread {
    return HandlerThread(name)
}

internal fun createHandler(looper: Looper): Handler {
    return Handler(looper)
}
