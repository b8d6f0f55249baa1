/*
 * Drives the download of one offline content item as an abstract base: it builds an HTTP-to-cache
 * data source chain, prepares a DownloadHelper on its own handler thread, and listens to a
 * DownloadManager obtained from OfflineDownloadHub. Once preparation succeeds, it loads stored
 * track states, replays every download already in the manager's index, and from then on turns
 * download changes into progress-tracker tasks and listener callbacks. Subclasses supply the
 * DownloadHelper, react to loaded track states and may override how download states, removals and
 * failures are applied. A read-write lock guards this against release(): callbacks hold the read
 * lock and do nothing once released has been set under the write lock.
 */
package com.bitmovin.player.core.offline

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import androidx.media3.common.StreamKey
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.media.Track
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.core.cache.CacheDataSourceProvider
import com.bitmovin.player.core.datasource.ContextDataSourceFactory
import com.bitmovin.player.core.datasource.HttpDataSourceFactoryProvider
import com.bitmovin.player.core.datasource.OfflineDataSourceFactory
import com.bitmovin.player.core.download.DownloadManagerListener
import com.bitmovin.player.core.file.FileSource
import com.bitmovin.player.core.file.FileSourceFactory
import com.bitmovin.player.core.file.TrackState
import com.bitmovin.player.core.file.TrackStateError
import com.bitmovin.player.core.offlinecontent.OfflineContentData
import com.bitmovin.player.core.offlinecontent.OfflineContentHelper
import com.bitmovin.player.core.offlinecontent.OfflineTrackTypes
import com.bitmovin.player.core.offlineoptions.OfflineOptionsHolder
import com.bitmovin.player.core.offlineoptions.ThumbnailOptionEntry
import com.bitmovin.player.core.util.MimeTypes2
import com.bitmovin.player.core.util.UriUtils
import com.bitmovin.player.core.warning.SourceWarningCallback
import com.bitmovin.player.offline.OfflineContent
import java.io.IOException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

/**
 * Subclasses must not rely on their own properties inside createDownloadHelper or onReady, because
 * both are called from this constructor before a subclass's initializers run.
 */
internal abstract class OfflineDownloadTask(
    val offlineContent: OfflineContent,
    userAgent: String,
    context: Context,
    val downloadType: String,
    warningCallback: SourceWarningCallback
) : OfflineDownload {
    private val httpDataSourceFactory = HttpDataSourceFactoryProvider.create(userAgent)
    private val sourceFactory = OfflineDataSourceFactory(null, warningCallback, httpDataSourceFactory)
    private val contextSourceFactory = ContextDataSourceFactory(context, null, sourceFactory)
    /**
     * Requests pass through the cache, then the context-aware factory, then the offline HTTP
     * factory built from the user agent; this property must stay above downloadHelper, which reads
     * it during construction.
     */
    private val cacheDataSourceFactory = CacheDataSourceProvider.create(
        contextSourceFactory,
        SimpleCacheProvider.getCache(OfflineContentHelper.getCacheDirectory(offlineContent), context),
        offlineContent.resourceIdentifierCallback,
        false
    )
    val uri: Uri = UriUtils.toUri(offlineContent.sourceConfig.url)
    val downloadHelper: DownloadHelper = this.createDownloadHelper(cacheDataSourceFactory, context)
    private val trackStateStore: FileSource = FileSourceFactory.create(OfflineContentHelper.getTrackStateFolder(offlineContent))
    /**
     * Manager, helper and handler callbacks take the read lock so they can overlap each other,
     * while release() takes the write lock so none of them runs its body during or after teardown.
     */
    private val lock = ReentrantReadWriteLock()
    /**
     * Reported with the thumbnail option entry; in this class it changes only through
     * resetToNotDownloaded and the two updateStateFrom methods.
     */
    protected var state: OfflineOptionEntryState = OfflineOptionEntryState.NotDownloaded
    private val downloadManager = OfflineDownloadHub.getOrCreateDownloadManager(
        offlineContent,
        context,
        userAgent,
        warningCallback
    )
    val progressTracker: DownloadProgressTracker = DownloadHelper2.createProgressTracker(
        downloadManager,
        DEFAULT_PROGRESS_INTERVAL_MS.toLong()
    )
    /**
     * Not started here; init starts it before building handler, because a handler needs the
     * thread's looper.
     */
    private val trackStateThread = HandlerThread("trackStateIOHandler")
    private val handler: Handler
    private var listener: OfflineDownloadListener? = null
    private var released = false
    private var paused = false
    /**
     * Registered in init and removed in release; it maps the manager's resume and suspend signals
     * to resumeTracking and pauseTracking.
     */
    private val playbackStateListener: DownloadManagerListener = object : DownloadManagerListener {
        override fun onResume() {
            resumeTracking()
        }

        override fun onSuspend() {
            pauseTracking()
        }
    }
    /**
     * Failed downloads go to the error path and all others to the state path, and both re-check
     * released under the read lock. onInitialized covers a manager that finishes initializing
     * after preparation already ran.
     */
    private val downloadChangeListener = object : DownloadManager.Listener {
        override fun onInitialized(downloadManager: DownloadManager) {
            syncWhenReady()
        }

        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, throwable: Exception?) {
            if (download.state == Download.STATE_FAILED) {
                handleDownloadErrorLocked(download, throwable)
            } else {
                handleDownloadChanged(download)
            }
        }

        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
            updateDownload(download)
        }
    }
    /**
     * Progress uses a 0 to 100 scale: a value of 100f is first reported as progress, then as
     * completion, and the tracker's task set is emptied.
     */
    private val progressCallback = { progress: Float ->
        notifyProgress(progress)
        if (progress >= PROGRESS_COMPLETE) {
            notifyFinished()
            progressTracker.clearTasks()
        }
    }
    /**
     * Prepare is started from the handler thread in init; success leads to syncFromManager and an
     * IOException to onGeneralError.
     */
    private val prepareCallback = object : DownloadHelper.Callback {
        override fun onPrepared(helper: DownloadHelper) {
            syncFromManager()
        }

        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            onGeneralError(e)
        }
    }
    /**
     * prepared becomes true only after a successful sync, which also clears failed; a general
     * error sets failed and clears prepared.
     */
    private var prepared = false
    private var failed = false

    /**
     * Returns null when the source has no thumbnail track; otherwise the entry carries the current
     * state.
     */
    fun getThumbnailOptions(): OfflineOptionsHolder? {
        val thumbnailTrack: ThumbnailTrack? = this.offlineContent.sourceConfig.thumbnailTrack
        if (thumbnailTrack != null) {
            return ThumbnailOptionEntry(thumbnailTrack.id, state = this.state)
        }
        return null
    }

    abstract fun onTrackStatesLoaded(trackStates: Array<TrackState>)

    /**
     * On IOException the error names the track-state file path and the method returns, so
     * onTrackStatesLoaded is not called at all in that case.
     */
    private fun loadTrackStates() {
        val trackStates: Array<TrackState>
        try {
            trackStates = this.trackStateStore.load(*OfflineTrackTypes.supportedTypes)
        } catch (e: IOException) {
            this.sendError(
                OfflineErrorCode.FileAccessDenied,
                this.trackStateStore.file.absolutePath,
                null
            )
            return
        }

        this.onTrackStatesLoaded(trackStates)
    }

    /**
     * Replays every download stored in the manager's index through downloadChangeListener with a
     * null exception, so restored failures reach handleDownloadError and other states reach
     * applyDownloadState just as live changes do. It runs inside syncFromManager's read lock, and
     * the listener's own read-lock acquisition is reentrant. Index read errors are only printed.
     */
    private fun restoreDownloads() {
        try {
            val downloadIndex = this.downloadManager.downloadIndex
            downloadIndex.getDownloads().use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val download = cursor.download
                        this.downloadChangeListener.onDownloadChanged(this.downloadManager, download, null)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Posting rather than calling inline makes resumeIfProgressing run on the track-state handler
     * thread.
     */
    private fun notifyDownloadsChanged() {
        this.handler.post { resumeIfProgressing() }
    }

    /**
     * Steps run in this order: start hook, track states, replay of stored downloads, and only then
     * prepared is set. If the manager is not yet initialized nothing is posted here; onInitialized
     * later calls syncWhenReady, which posts once prepared is true, so the post happens whichever
     * of the two finishes last.
     */
    private fun syncFromManager() {
        val lock = this.lock.readLock()
        lock.lock()
        try {
            if (!this.released) {
                this.onStart()
                this.loadTrackStates()
                this.restoreDownloads()
                this.prepared = true
                this.failed = false
                if (this.downloadManager.isInitialized) {
                    this.notifyDownloadsChanged()
                }
            }
        } finally {
            lock.unlock()
        }
    }

    private fun syncWhenReady() {
        val lock = this.lock.readLock()
        lock.lock()
        try {
            if (!this.released && this.isPrepared()) {
                this.notifyDownloadsChanged()
            }
        } finally {
            lock.unlock()
        }
    }

    open fun onStart() {}

    /**
     * Returns true only on a real change, e.g. Downloaded to NotDownloaded gives true,
     * NotDownloaded again gives false.
     */
    fun resetToNotDownloaded(): Boolean {
        val oldState = this.state
        this.state = OfflineOptionEntryState.NotDownloaded
        return oldState != this.state
    }

    /**
     * The base version only pushes a progress update; resumeIfProgressing is its caller here.
     */
    open fun stopTracking() {
        this.progressTracker.updateProgress()
    }

    fun notifyFinished() {
        this.listener?.onCompleted()
    }

    fun notifyPaused() {
        this.listener?.onPaused()
    }

    override fun setListener(listener: OfflineDownloadListener?) {
        this.listener = listener
    }

    override fun release() {
        val readLock = this.lock.readLock()
        // read locks held by this thread must be released before the write lock can be taken
        val heldHoldCount = if (this.lock.writeHoldCount == 0) this.lock.readHoldCount else 0

        // When this thread already holds the write lock, no read holds are dropped, since the
        // write lock can be re-locked reentrantly.
        repeat(heldHoldCount) {
            readLock.unlock()
        }

        val writeLock = this.lock.writeLock()
        writeLock.lock()
        try {
            // A second call finds released set and returns without repeating the teardown.
            if (this.released) {
                return
            }
            this.released = true
            // Clearing the listener and detaching the progress callback means the unguarded notify
            // methods reach nobody afterwards.
            this.listener = null
            this.downloadManager.removeListener(this.downloadChangeListener)
            this.downloadManager.removeStateListener(this.playbackStateListener)
            this.progressTracker.setProgressCallback(null)
            this.progressTracker.clearTasks()
            this.progressTracker.quitThread()
            // Pending posts such as startPrepare or resumeIfProgressing are dropped before the
            // thread quits.
            this.handler.removeCallbacksAndMessages(null)
            trackStateThread.quit()
        } finally {
            // Read holds are taken back before the write lock is released, a downgrade
            // ReentrantReadWriteLock permits, so a caller inside a read-locked callback leaves
            // with the hold count it entered with.
            repeat(heldHoldCount) {
                readLock.lock()
            }
            writeLock.unlock()
        }
    }

    /**
     * Both methods notify only on a real transition, so repeated resume or suspend signals produce
     * one callback each.
     */
    fun resumeTracking() {
        if (paused) {
            paused = false
            listener?.onResumed()
        }
    }

    fun pauseTracking() {
        if (!paused) {
            paused = true
            listener?.onSuspended()
        }
    }

    private fun updateDownload(download: Download) {
        this.lock.readLock().withLock {
            if (!released) onDownloadRemoved2(download)
        }
    }

    override val hasFailed: Boolean
        get() = failed

    override fun isPrepared(): Boolean = prepared

    private fun handleDownloadChanged(download: Download) {
        this.lock.readLock().withLock {
            if (!released) {
                applyDownloadState(download)
            }
        }
    }

    /**
     * Queued, downloading and removing downloads become tracked tasks; other states add nothing.
     * Tracking then runs only while the tracker reports downloading tasks, otherwise it stops and
     * pushes one last progress value. For example, a completed download adds no task, and if
     * nothing else is downloading, tracking stops and updateProgress reports the current value.
     */
    open fun applyDownloadState(download: Download) {
        val state = download.state
        if (state == Download.STATE_QUEUED || state == Download.STATE_DOWNLOADING || state == Download.STATE_REMOVING) {
            val requestId = download.request.id
            this.progressTracker.addTask(requestId)
        }

        if (this.progressTracker.hasDownloadingTasks()) {
            this.progressTracker.startTracking()
        } else {
            this.progressTracker.stopTracking()
            this.progressTracker.updateProgress()
        }
    }

    /**
     * Removes the task by request id and stops tracking only when no downloading task remains.
     */
    open fun onDownloadRemoved2(download: Download) {
        val requestId = download.request.id
        this.progressTracker.removeTask(requestId)
        if (!this.progressTracker.hasDownloadingTasks()) {
            this.progressTracker.stopTracking()
        }
    }

    /**
     * Pushes an update only when some progress exists: a calculated 0.0 does nothing, while 0.4
     * calls stopTracking.
     */
    private fun resumeIfProgressing() {
        if (progressTracker.calculateProgress() > 0.0) {
            stopTracking()
        }
    }

    private fun startPrepare() {
        this.downloadHelper.prepare(prepareCallback)
    }

    private fun onGeneralError(exception: Exception) {
        val lock = this.lock.readLock()
        lock.lock()
        try {
            if (!this.released) {
                this.prepared = false
                this.failed = true
                sendError(OfflineErrorCode.General, exception.localizedMessage, exception)
            }
        } finally {
            lock.unlock()
        }
    }

    open fun handleDownloadError(download: Download, exception: Exception?) {
        val failureReason = download.failureReason
        // failure reason reported when the device runs out of storage
        if (failureReason == 1001) {
            sendError(OfflineErrorCode.InsufficientStorage, null, null)
        } else {
            // Any other reason becomes DownloadFailed with the exception's message, which is null
            // when no exception was passed, as in restoreDownloads.
            sendError(OfflineErrorCode.DownloadFailed, exception?.message, exception)
        }
    }

    private fun handleDownloadErrorLocked(download: Download, exception: Exception?) {
        this.lock.readLock().withLock {
            if (!released) {
                handleDownloadError(download, exception)
            }
        }
    }

    /**
     * Only a Delete action on a source with a thumbnail track yields an id, the same prefixed
     * "thumb" key getDownloadOptions uses, so the delete targets the request a download created.
     */
    override fun getDeleteOptions(options: OfflineContentOptions): List<String> {
        val thumbnailOption = options.thumbnailOption
        val thumbnailTrack: ThumbnailTrack? = this.offlineContent.sourceConfig.thumbnailTrack
        if (thumbnailOption == null || thumbnailTrack == null) {
            return emptyList()
        }

        return when (thumbnailOption.action) {
            OfflineOptionEntryAction.Delete -> {
                val thumbnailId = this.buildKey("thumb")
                listOf(thumbnailId)
            }

            OfflineOptionEntryAction.Download -> {
                emptyList()
            }

            null -> emptyList()
        }
    }

    /**
     * A Download action yields one request under the prefixed "thumb" key with a WebVTT MIME type
     * and the serialized OfflineContent as data; a missing option, missing track, Delete or null
     * action yields an empty list.
     */
    override fun getDownloadOptions(options: OfflineContentOptions): List<DownloadRequest> {
        val thumbnailOption = options.thumbnailOption
        val thumbnailTrack: Track? = this.offlineContent.sourceConfig.thumbnailTrack
        if (thumbnailOption == null || thumbnailTrack == null) {
            return emptyList()
        }

        val keyData = OfflineContentData.serialize(this.offlineContent)
        return when (thumbnailOption.action) {
            OfflineOptionEntryAction.Download -> {
                val thumbnailRequest = DownloadRequest.Builder(
                    this.buildKey("thumb"),
                    Uri.parse(thumbnailTrack.url)
                ).setMimeType(MimeTypes2.MimeType.WebVtt.value)
                    .setData(keyData)
                    .build()
                listOf(thumbnailRequest)
            }

            OfflineOptionEntryAction.Delete -> emptyList()

            null -> emptyList()
        }
    }

    /**
     * Only error statuses change state, mapped from the stored download state; any other status
     * leaves state untouched and returns false.
     */
    fun updateStateFromTrackState(trackState: TrackState): Boolean {
        if (trackState.status is TrackStateError) {
            this.state = OfflineDownloadUtils.toOfflineState(trackState.downloadState)
            return true
        } else {
            return false
        }
    }

    /**
     * Returns whether the state changed; nextOfflineState keeps Failed when a failed download is
     * re-queued.
     */
    fun updateStateFromDownload(download: Download): Boolean {
        val oldState = this.state
        this.state = OfflineDownloadUtils.nextOfflineState(oldState, download.state)
        return oldState != this.state
    }

    fun notifyProgress(progress: Float) {
        this.listener?.onProgress(progress)
    }

    fun sendError(code: OfflineErrorCode, message: String?, exception: Exception?) {
        this.listener?.onError(code, message, exception)
    }

    /**
     * A stream key becomes the content's prefixed key ending in a form such as "0:1:2".
     */
    fun getStreamKeyId(key: StreamKey): String {
        return buildKey(OfflineDownloadUtils.toKeyString(key))
    }

    private fun buildKey(suffix: String): String {
        return OfflineDownloadUtils.createKey(suffix, this.offlineContent)
    }

    abstract fun createDownloadHelper(dataSourceFactory: DataSource.Factory, context: Context): DownloadHelper

    companion object {
        private const val DEFAULT_PROGRESS_INTERVAL_MS = 1000
        private const val PROGRESS_COMPLETE = 100f
    }
    /**
     * Runs after every property above, since Kotlin initializes in declaration order. The thread
     * is started before createHandler because its looper exists only once started; listeners and
     * the progress callback are attached before prepare is posted, and startPrepare runs on the
     * handler thread rather than in the constructor.
     */
    init {
        trackStateThread.start()
        handler = OfflineDownloadUtils.createHandler(trackStateThread)
        downloadManager.addStateListener(playbackStateListener)
        downloadManager.addListener(downloadChangeListener)
        progressTracker.setProgressCallback(progressCallback)
        handler.post { startPrepare() }
        onReady()
    }

    abstract fun onReady()
}
