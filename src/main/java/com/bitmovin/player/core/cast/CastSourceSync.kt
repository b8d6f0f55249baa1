/*
 * Keeps a mapping from the player's sources to the item IDs of the cast media queue, paired by
 * position. A coroutine on the main scope collects the connection state. On connect it clears the
 * mapping, subscribes to queue callbacks and syncs; on disconnect it unsubscribes. Every queue
 * callback re-runs the sync, and every reassignment of the mapping fires the single registered
 * change callback.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.source.Source
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.model.InternalSource
import com.bitmovin.player.core.model.SourceProvider
import com.bitmovin.player.core.source2.SourceStore
import app.cast.session.CastContext
import com.google.android.gms.cast.framework.media.MediaQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

internal class CastSourceSync(
    private val castContext: CastContext,
    private val sourceProvider: SourceProvider,
    private val store: SourceStore,
    scopeProvider: ScopeProvider
) : MediaQueue.Callback(), SourceList {
    /**
     * Only one listener is held; addCallback replaces any earlier one.
     */
    private var onChangeCallback: (() -> Unit)? = null
    private val scope: CoroutineScope = scopeProvider.createMainScope()

    /**
     * The observer runs on each assignment, even when the new map equals the old one, so clearing
     * the map in destroy or on connect also notifies the listener.
     */
    private var sourceCastIdMapping: Map<InternalSource, Int> by Delegates.observable(emptyMap()) { _, _, _ ->
        getOnChangeCallback()?.invoke()
    }

    /**
     * Ready only when every source has a queue item. An empty source list is never ready, because
     * the mapping is then empty too.
     */
    override val ready: Boolean
        get() = sourceCastIdMapping.isNotEmpty() && sourceCastIdMapping.size == sourceProvider.sources.size

    init {
        scope.launch {
            store.state.castState.connectionState.collect(ConnectionStateCollector(this@CastSourceSync))
        }
    }

    override fun addCallback(callback: () -> Unit) {
        onChangeCallback = callback
    }

    fun getOnChangeCallback(): (() -> Unit)? = onChangeCallback

    override fun destroy() {
        unregisterListeners()

        sourceCastIdMapping = emptyMap()
        scope.cancel()
    }

    override fun itemsInsertedInRange(index: Int, count: Int) {
        syncSourcesWithQueue()
    }

    override fun itemsRemovedAtIndexes(indexes: IntArray) {
        syncSourcesWithQueue()
    }

    override fun itemsUpdatedAtIndexes(indexes: IntArray) {
        syncSourcesWithQueue()
    }

    override fun mediaQueueChanged() {
        syncSourcesWithQueue()
    }

    override fun getSourceAt(index: Int): InternalSource? {
        // Returns the first source whose mapped queue item ID equals the given value, or null when
        // none matches.
        return sourceCastIdMapping.entries.firstOrNull {
            it.value == index
        }?.key
    }

    override fun indexOf(source: Source): Int? {
        return sourceCastIdMapping[source]
    }
    private fun syncSourcesWithQueue() {
        val mediaQueue = ChromecastManager.getMediaQueue(castContext)
        if (mediaQueue == null) return

        val sources = sourceProvider.sources
        val items = mediaQueue.itemIds.toTypedArray()
        // Sources and queue items are paired by position, so when the counts differ no pairing is
        // kept and the mapping is cleared. For example, 3 sources and 2 items give an empty map.
        if (items.size != sources.size) {
            sourceCastIdMapping = emptyMap()
            return
        }
        sourceCastIdMapping = sources.zip(items).toMap()
    }

    private fun registerListeners() {
        val mediaQueue = ChromecastManager.getMediaQueue(castContext)
        if (mediaQueue == null) return

        // Unregistering first keeps repeated connects from registering the same callback twice.
        mediaQueue.unregisterCallback(this)
        mediaQueue.registerCallback(this)
    }

    private fun unregisterListeners() {
        val mediaQueue = ChromecastManager.getMediaQueue(castContext)
        if (mediaQueue == null) return

        mediaQueue.unregisterCallback(this)
    }

    private class ConnectionStateCollector(private val parent: CastSourceSync) : FlowCollector<ConnectionState> {
        override suspend fun emit(value: ConnectionState) {
            when (value) {
                ConnectionState.Connected -> {
                    parent.sourceCastIdMapping = emptyMap()
                    parent.registerListeners()
                    parent.syncSourcesWithQueue()
                }
                ConnectionState.Disconnected -> {
                    parent.unregisterListeners()
                }
                else -> {}
            }
        }
    }
}
