/*
 * Tracks a download state per stream key in a concurrent map. NotDownloaded is stored as the
 * absence of an entry, so the map holds only keys in other states.
 */
package com.bitmovin.player.core.offline

import androidx.media3.common.StreamKey
import androidx.media3.common.util.UnstableApi
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import java.util.concurrent.ConcurrentHashMap

@UnstableApi
internal open class OfflineOptionStateStore {
    private val states = ConcurrentHashMap<String, OfflineOptionEntryState>()

    fun getState(key: StreamKey): OfflineOptionEntryState {
        // Keys pass through OfflineKeyMapper, so StreamKeys that map to the same key share one
        // state.
        return states[OfflineKeyMapper.toKey(key)] ?: OfflineOptionEntryState.NotDownloaded
    }
    fun setState(key: StreamKey, value: OfflineOptionEntryState) {
        // Storing NotDownloaded removes the entry instead, which matches the default in getState.
        if (value == OfflineOptionEntryState.NotDownloaded) {
            states.remove(OfflineKeyMapper.toKey(key))
        } else {
            states[OfflineKeyMapper.toKey(key)] = value
        }
    }

    open fun clearStates() {
        states.clear()
    }
}
