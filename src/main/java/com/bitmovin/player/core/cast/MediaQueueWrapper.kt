package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.util.ScopeProvider
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.media.MediaQueue
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

internal class MediaQueueWrapper(
    private val mediaQueue: MediaQueue,
    private val scopeProvider: ScopeProvider
): MediaQueue.Callback(), ClosableSession {
    private val scope = scopeProvider.createMainScope("MediaQueueWrapper")
    /**
     * Rendezvous channel: each send suspends until execute receives it. Updates nobody waits for
     * stay parked on the scope until release cancels it.
     */
    private val indexChannel: Channel<Int> = Channel()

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
     * Launched because send may suspend, and the callback itself must return at once.
     */
    override fun itemsUpdatedAtIndexes(indexes: IntArray) {
        scope.launch {
            indexes.forEach { indexChannel.send(it) }
        }
    }

    override fun mediaQueueChanged() {}

    override fun mediaQueueWillChange() {}

    fun release() {
        mediaQueue.unregisterCallback(this)
        // Closing the channel makes a waiting receive throw, so execute does not hang after
        // release.
        indexChannel.close()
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
            while (indexChannel.receive() != index) {
                yield()
            }
            return@withContext mediaQueue.getItemAtIndex(index)
        }
    }
}
