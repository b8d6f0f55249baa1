/*
 * Process-wide registry that keeps one download manager per absolute content directory. All
 * managers share one segment thread pool and one requirements watcher. getOrCreateDownloadManager
 * creates managers lazily and attaches every listener registered so far, while addListener and
 * removeListener update both the listener set and the existing managers. As policy and
 * requirements provider for the wrapper registry, it answers whether downloads may start and which
 * requirements apply. A requirements change replaces the watcher, notifies each manager and
 * resizes the pool.
 */
package com.bitmovin.player.core.offline

import android.content.Context
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.scheduler.RequirementsWatcher
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.core.cache.CacheDataSourceFactory
import com.bitmovin.player.core.download.DownloadManagerFactory
import com.bitmovin.player.core.download.DownloadManagerSetup
import com.bitmovin.player.core.download.DownloadManagerWrapper
import com.bitmovin.player.core.download.DataSourceFactoryHolder
import com.bitmovin.player.core.policy.DownloadPolicy
import com.bitmovin.player.core.policy.RequirementsProvider
import com.bitmovin.player.core.scheduler.SynchronizedRequirementsWatcher
import com.bitmovin.player.core.datasource.HttpDataSourceFactoryProvider
import com.bitmovin.player.core.datasource.OfflineDataSourceFactory
import com.bitmovin.player.core.offlinedrm.RequirementsStateListener
import com.bitmovin.player.core.offlinecontent.OfflineContentHelper
import com.bitmovin.player.core.warning.SourceWarningCallback
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.offline.service.BitmovinDownloadService
import java.io.File
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal object OfflineDownloadHub : DownloadPolicy, DownloadManager.Listener, RequirementsProvider {

    /**
     * Guards requirementsWatcher and requirementsWatcherListeners. The manager map uses its own
     * monitor instead.
     */
    private val stateLock: ReentrantLock = ReentrantLock()
    private val requirementsWatcherListeners: MutableSet<RequirementsWatcher.Listener> = HashSet()
    /**
     * Keyed by absolute content directory, so different OfflineContent objects pointing to the
     * same path share one manager.
     */
    private val downloadManagers: MutableMap<File, DownloadManagerWrapper> = HashMap()

    /**
     * A set of registered download manager listeners.
     */
    private val synchronizedListeners: MutableSet<DownloadManager.Listener> = HashSet()
    /**
     * Passed to every manager created here, so all contents draw segment threads from one pool.
     */
    private val segmentExecutor: ThreadPoolExecutor
    /**
     * Notified after all watcher listeners on each requirements change.
     */
    var requirementsListener: RequirementsStateListener? = null
    /**
     * A flattened snapshot across all managers, built while holding the map's monitor.
     */
    val all: List<Download>
        get() = synchronized(downloadManagers) { downloadManagers.flatMap { it.value.currentDownloads } }

    /**
     * Whether any download manager has current downloads.
     */
    val hasCurrentDownloads: Boolean
        get() = synchronized(downloadManagers) { downloadManagers.any { it.value.currentDownloads.isNotEmpty() } }
    /**
     * True if at least one manager is waiting, and false when no managers exist.
     */
    val isAnyWaitingForRequirements: Boolean
        get() = synchronized(downloadManagers) { downloadManagers.any { it.value.isWaitingForRequirements } }
    val notMetRequirementsFlags: Int
        get() = synchronized(downloadManagers) {
            // ORs together each manager's unmet-requirement flags, so a flag is set if any manager
            // lacks it. For example, 0b01 and 0b10 give 0b11, and with no managers the result is
            // 0.
            downloadManagers.values.map { it.notMetRequirements }.fold(0) { totalFlags, notMetFlags -> totalFlags or notMetFlags }
        }

    /**
     * [Listener] that gets notified when the [RequirementsWatcher] state updates
     */
    private val requirementsStateCallback = RequirementsWatcher.Listener { requirementsWatcher, notMetRequirements ->
        onRequirementsStateChanged(requirementsWatcher, notMetRequirements)
    }

    init {
        with(OfflineContentManager.getOfflineConfig()) {
            // Core and maximum sizes both equal the configured limit. The unbounded deque queues
            // extra segment tasks instead of rejecting them.
            segmentExecutor = ThreadPoolExecutor(
                maxSimultaneousSegmentDownloads,
                maxSimultaneousSegmentDownloads,
                5L,
                TimeUnit.SECONDS,
                LinkedBlockingDeque()
            )
        }

        // register this hub as a listener on all download manager instances
        synchronizedListeners.add(this)

        // Registers the hub with the wrapper registry in both the DownloadPolicy and
        // RequirementsProvider roles, which isDownloadsAllowed and getRequirementsWatcher
        // implement.
        DownloadManagerWrapper.Registry.apply {
            registerPolicy(this@OfflineDownloadHub)
            registerRequirementsProvider(this@OfflineDownloadHub)
        }
    }

    /**
     * Checks if all download managers are idle.
     *
     * Access to the `downloadManagers` map is synchronized.
     *
     * @return `true` if all download managers are idle, `false` otherwise.
     */
    fun isAllIdle(): Boolean = synchronized(downloadManagers) { downloadManagers.all { it.value.isIdle } }

    /**
     * Stops all active download managers.
     *
     * Access to the `downloadManagers` map is synchronized.
     */
    fun stopAll() {
        // Holding the map's monitor keeps getOrCreateDownloadManager from adding a manager during
        // the loop.
        synchronized(downloadManagers) {
            downloadManagers.forEach { (_, downloadManager) -> downloadManager.stopAll() }
        }
    }

    fun releaseAll() {
        synchronized(downloadManagers) {
            downloadManagers.forEach { (_, downloadManager) -> downloadManager.release() }
        }
    }

    private var requirementsWatcher: RequirementsWatcher? = null
    /**
     * Starts false, so isDownloadsAllowed reports false until setDownloadsAllowed(true) is called.
     * It is read and written without a lock.
     */
    private var downloadsAllowed = false

    /**
     * Sets whether new downloads are allowed or not.
     *
     * @param downloadsAllowed `true` to allow new downloads, `false` to block them.
     */
    fun setDownloadsAllowed(downloadsAllowed: Boolean) {
        OfflineDownloadHub.downloadsAllowed = downloadsAllowed
    }

    /**
     * Determines if new downloads can be started.
     *
     * This is based on the value set via [setDownloadsAllowed].
     *
     * @return `true` if downloads are allowed to be started, `false` otherwise.
     */
    override fun isDownloadsAllowed(): Boolean = downloadsAllowed

    fun getTotalSegmentDownloads(): Int {
        // Sums each manager's segmentDownloads, and returns 0 when there are no managers.
        return synchronized(downloadManagers) { downloadManagers.map { it.value.segmentDownloads }.sum() }
    }

    fun getOrCreateDownloadManager(
        offlineContent: OfflineContent,
        context: Context,
        userAgent: String,
        // warnings are ignored by default
        warningCallback: SourceWarningCallback = SourceWarningCallback { _, _ -> },
    ): DownloadManagerWrapper {
        // The key is computed before the lock is taken. createDownloadManager derives the same key
        // again when it stores the manager.
        val file = getContentDirectory(offlineContent)
        synchronized(downloadManagers) {
            if (!downloadManagers.containsKey(file)) {
                // Only the application context is passed on, because the hub keeps the manager for
                // the life of the process.
                createDownloadManager(offlineContent, context.applicationContext, userAgent, warningCallback)
            }
            // Cannot be null, because an entry for this key was just stored if it was missing.
            // Callers for the same directory always get the same instance.
            return downloadManagers[file]!!
        }
    }

    /**
     * Must be called while holding the downloadManagers monitor, as getOrCreateDownloadManager
     * does, because it writes to the map.
     */
    private fun createDownloadManager(
        offlineContent: OfflineContent,
        context: Context,
        userAgent: String,
        sourceWarningCallback: SourceWarningCallback,
    ) {
        val dataSourceFactory = CacheDataSourceFactory(context)
        val cacheDirectory = OfflineContentHelper.getCacheDirectory(offlineContent)
        // SimpleCacheProvider hands out one cache per cache directory.
        val cache = SimpleCacheProvider.getCache(cacheDirectory, context)
        // Wraps an HTTP data source factory built from userAgent and reports warnings through
        // sourceWarningCallback.
        val offlineDataSourceFactory = OfflineDataSourceFactory(
            null,
            sourceWarningCallback = sourceWarningCallback,
            httpDataSourceFactory = HttpDataSourceFactoryProvider.create(userAgent),
        )
        val downloadManager = DownloadManagerFactory.create(
            context = context,
            dataSourceFactoryHolder = DataSourceFactoryHolder(
                upstreamFactory = dataSourceFactory,
                cacheKeyFactory = OfflineContentHelper.getContentPath(offlineContent),
            ),
            downloadManagerSetup = DownloadManagerSetup(
                offlineContent = offlineContent,
                cache = cache,
                offlineDataSourceFactory = offlineDataSourceFactory,
                segmentExecutor = segmentExecutor,
            ),
            initialStopReason = OfflineContentHelper.getStopReason(offlineContent),
            notificationId = OfflineContentHelper.getNotificationId(offlineContent),
            foregroundMode = OfflineContentHelper.getForegroundMode(offlineContent),
        )
        // The caller holds the map's monitor, so addListener and removeListener cannot run between
        // storing the manager and attaching listeners, and no listener is missed.
        downloadManagers[getContentDirectory(offlineContent)] = downloadManager

        // set all known DownloadManagerListeners to listen to the new DownloadManager instance
        synchronized(synchronizedListeners) {
            // The set includes the hub itself, added in init.
            for (listener in synchronizedListeners) {
                downloadManager.addListener(listener)
            }
        }
    }

    fun removeListener(downloadManagerListener: DownloadManager.Listener) {
        synchronized(downloadManagers) {
            // Remove the listener from the known listeners and from all available download managers.
            synchronizedListeners.remove(downloadManagerListener)
            // Removing the listener from the set first means managers created later will not
            // receive it.
            for ((_, value) in downloadManagers.entries) {
                value.removeListener(downloadManagerListener)
            }
        }
    }

    private fun getContentDirectory(offlineContent: OfflineContent): File {
        // The absolute form makes relative and absolute spellings of one path map to the same key.
        return File(OfflineContentHelper.getContentPath(offlineContent)).absoluteFile
    }

    /**
     * Sets the provided [downloadManagerListener] on all available [DownloadManager] instances
     * and keeps it for download managers that are created later.
     */
    fun addListener(downloadManagerListener: DownloadManager.Listener) {
        synchronized(downloadManagers) {
            // Kept in the set so createDownloadManager attaches it to future managers. A listener
            // that is already present is stored only once.
            synchronizedListeners.add(downloadManagerListener)
            for ((_, value) in downloadManagers.entries) {
                value.addListener(downloadManagerListener)
            }
        }
    }

    override fun getRequirementsWatcher(
        context: Context,
        requirementsWatcherListener: RequirementsWatcher.Listener,
    ): RequirementsWatcher {
        stateLock.withLock {
            requirementsWatcherListeners.add(requirementsWatcherListener)
            // One watcher is shared by all callers, and later calls only add their listener. The
            // watcher reports to requirementsStateCallback, which passes each change on to every
            // registered listener.
            if (requirementsWatcher == null) {
                requirementsWatcher = SynchronizedRequirementsWatcher(
                    context = context.applicationContext,
                    listener = requirementsStateCallback,
                    requirements = requirements,
                )
            }

            return requirementsWatcher!!
        }
    }

    private fun onRequirementsStateChanged(requirementsWatcher: RequirementsWatcher, notMetRequirements: Int) {
        // Copies the listener set under stateLock and calls the listeners on that copy, so a
        // listener that registers another one during the callback does not change the set being
        // iterated.
        stateLock.withLock { requirementsWatcherListeners.toList() }.forEach {
            it.onRequirementsStateChanged(requirementsWatcher, notMetRequirements)
        }
        requirementsListener?.onRequirementsStateChanged(requirementsWatcher, notMetRequirements)
    }

    override val requirements: Requirements
        get() = requirementsWatcher?.requirements ?: BitmovinDownloadService.DEFAULT_REQUIREMENTS

    override fun setRequirements(requirements: Requirements, context: Context) {
        // Snapshots the map under its monitor before taking stateLock, so this method never holds
        // both locks at once.
        val managers = synchronized(downloadManagers) { downloadManagers.toMap() }
        stateLock.withLock {
            // Only a real change replaces the watcher. The old watcher is stopped first, and every
            // manager is told through onRequirementsChanged.
            if (requirements != requirementsWatcher?.requirements) {
                requirementsWatcher?.stop()
                requirementsWatcher = SynchronizedRequirementsWatcher(
                    context = context.applicationContext,
                    listener = requirementsStateCallback,
                    requirements = requirements,
                )
                managers.forEach {
                    it.value.onRequirementsChanged()
                }
            }

            val maxSimultaneousSegmentDownloads = OfflineContentManager.getOfflineConfig().maxSimultaneousSegmentDownloads
            // This order keeps maximumPoolSize at or above corePoolSize at every step, which
            // ThreadPoolExecutor enforces. Growing from 2 to 6 sets max 6, core 6, max 6.
            // Shrinking from 4 to 2 sets max 4, core 2, then max 2. The resize runs on every call,
            // even when the requirements are unchanged.
            segmentExecutor.maximumPoolSize = maxOf(maxSimultaneousSegmentDownloads, segmentExecutor.corePoolSize)
            segmentExecutor.corePoolSize = maxSimultaneousSegmentDownloads
            segmentExecutor.maximumPoolSize = maxSimultaneousSegmentDownloads
        }
    }
}
