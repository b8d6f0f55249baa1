package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.util.ScopeProvider
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.media.MediaQueue
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

internal class MediaQueueWrapper(
    private val mediaQueue: MediaQueue,
    private val scopeProvider: ScopeProvider
): MediaQueue.Callback(), ClosableSession {
    private val scope = scopeProvider.createMainScope("MediaQueueWrapper")
    /**
     * Shared flow: each emit suspends until every waiting execute has received it. Updates nobody
     * waits for are dropped.
     */
    private val indexUpdates: MutableSharedFlow<Int> = MutableSharedFlow()

    /**
     * The id is the current queue item count.
     */
    override val id: Int
        get() = mediaQueue.itemCount

    init {
        mediaQueue.registerCallback(this)
    }

    override fun close() {
        release()
    }

    override fun itemsInsertedInRange(index: Int, count: Int) {}

    override fun itemsReloaded() {}

    override fun itemsRemovedAtIndexes(indexes: IntArray) {}

    /**
     * Launched because emit may suspend, and the callback itself must return at once.
     */
    override fun itemsUpdatedAtIndexes(indexes: IntArray) {
        scope.launch {
            indexes.forEach { indexUpdates.emit(it) }
        }
    }

    override fun mediaQueueChanged() {}

    override fun mediaQueueWillChange() {}

    fun release() {
        mediaQueue.unregisterCallback(this)
        // Cancelling the scope makes a waiting execute throw, so execute does not hang after
        // release.
        scope.cancel()
    }

    override suspend fun execute(index: Int): MediaQueueItem? {
        return withContext(scopeProvider.dispatchers.main) {
            // A null result means the item is not cached yet.
            val item = mediaQueue.getItemAtIndex(index)
            if (item != null) return@withContext item

            // An out-of-range index never gets an update, so waiting for it would never end.
            if (index < 0 || index >= mediaQueue.itemCount) return@withContext null

            // the item at the given index is not loaded yet, wait until an update for that index arrives
            scope.async(start = CoroutineStart.UNDISPATCHED) { indexUpdates.first { it == index } }.await()
            return@withContext mediaQueue.getItemAtIndex(index)
        }
    }
}
