/*
 * Reports one weighted progress value for a set of tracked download ids. Callers add ids and then
 * call startTracking. updateProgress moves to a dedicated handler thread, computes the figure from
 * the wrapper's current downloads and posts it to the main thread for progressCallback. While
 * isTracking is true it reschedules itself every updateIntervalMs. stopTracking and clearTasks
 * cancel the pending run, and quitThread ends the progress thread.
 */
package com.bitmovin.player.core.offline

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import com.bitmovin.player.core.download.DownloadManagerWrapper
import com.bitmovin.player.core.internal.ThreadingUtil

/**
 * Tracks the combined download progress of one or more tasks via the given [DownloadManagerWrapper].
 *
 * @property updateIntervalMs interval in milliseconds in which we get the downloaded percentage of the tracked downloads
 */
@UnstableApi
internal open class DownloadProgressTracker(
    private val downloadManager: DownloadManagerWrapper,
    private var updateIntervalMs: Long) : Runnable {

    open var progressCallback: ((progress: Float) -> Unit)? = null
    private val progressThread: HandlerThread = createHandlerThread("ProgressHandlerThread")
        .also { it.start() }
    private val mainHandler: Handler = createHandler(Looper.getMainLooper())
    private val progressHandler: Handler = createHandler(progressThread.looper)

    private var isTracking = false
    /**
     * Each add or remove replaces this with a new list rather than changing it in place, and the
     * list never holds duplicates.
     */
    private var trackedTaskIds: List<String> = emptyList()

    @get:Synchronized
    open val hasTrackedTasks
        get() = trackedTaskIds.isNotEmpty()

    @get:Synchronized
    open val hasDownloadingTasks: Boolean
        get() {
            val tasks = downloadManager.getCurrentDownloads()
                .filter { trackedTaskIds.contains(it.request.id) }

            // A download in the removing state also counts as active here.
            return tasks.any { it.state == Download.STATE_DOWNLOADING || it.state == Download.STATE_REMOVING }
        }

    @Synchronized
    open fun quitThread() {
        progressThread.quit()
    }

    @Synchronized
    open fun startTracking() {
        isTracking = true
        updateProgress()
    }

    @Synchronized
    open fun stopTracking() {
        isTracking = false
        progressHandler.removeCallbacks(this)
    }

    @Synchronized
    open fun updateProgress() {
        // Calls from any other thread are re-posted to the progress thread, so the calculation and
        // rescheduling happen only there.
        if (Looper.myLooper() != progressThread.looper) {
            progressHandler.post(this)
            return
        }

        notifyProgress(calculateProgress().toFloat())

        if (isTracking) {
            // Dropping any pending run first keeps at most one scheduled tick when updateProgress
            // is called repeatedly.
            progressHandler.removeCallbacks(this)
            progressHandler.postDelayed(this, updateIntervalMs)
        }
    }

    override fun run() {
        updateProgress()
    }

    @Synchronized
    open fun addTask(taskId: String) {
        if (trackedTaskIds.contains(taskId)) return

        trackedTaskIds = trackedTaskIds + taskId
    }

    @Synchronized
    open fun removeTask(taskId: String) {
        if (!trackedTaskIds.contains(taskId)) return

        trackedTaskIds = trackedTaskIds - taskId
    }

    @Synchronized
    open fun calculateProgress(): Double {
        // Starts with the wrapper's segment count as weight, each unit counted at 100 percent,
        // then adds every tracked download weighted by its priority. Example: zero segments, video
        // at 50 percent (weight 10) and audio at 100 percent (weight 4) give (500 + 400) / 14 ≈
        // 64.3.
        var totalWeight = downloadManager.getTotalSegments()
        var totalPercentDownloaded = totalWeight * 100.0
        val tasks = downloadManager.getCurrentDownloads()
            .filter { trackedTaskIds.contains(it.request.id) }

        tasks.forEach { it ->
            val downloadPriority = it.getDownloadPriority()
            totalWeight += downloadPriority
            // Negative percentages, which are reported when the value is unknown, are clamped to 0
            // so they cannot pull the average down.
            totalPercentDownloaded += it.percentDownloaded.coerceAtLeast(0.0F) * downloadPriority
        }

        // With no segments and no tracked downloads the result is 0.0 instead of a division by
        // zero.
        return if (totalWeight != 0) totalPercentDownloaded / totalWeight else 0.0
    }

    @Synchronized
    open fun clearTasks() {
        stopTracking()
        trackedTaskIds = emptyList()
    }

    private fun notifyProgress(progress: Float) {
        // The callback always runs through the main looper's handler, whichever thread computed
        // the value.
        ThreadingUtil.runOnMainThread(mainHandler) {
            this.dispatchProgress(progress)
        }
    }

    private fun dispatchProgress(progress: Float) {
        this.progressCallback?.apply {
            this(progress)
        }
    }
}
