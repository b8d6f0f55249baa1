/*
 * Wraps another BufferLevelProvider and returns a BufferLevel of -1.0 for both level and target
 * while the connection state reports casting. Otherwise it passes each call to the wrapped
 * provider unchanged.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.cast.isCasting
import com.bitmovin.player.core.source2.SourceStore

internal class PlaybackAwareBufferLevelProvider(
    private val store: SourceStore,
    private val localBufferLevelProvider: BufferLevelProvider,
) : BufferLevelProvider {

    override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
        // Local levels are never below 0.0, so -1.0 marks a suspended buffer apart from a real
        // empty one.
        return if (isBufferSuspended) {
            BufferLevel(
                -1.0,
                -1.0,
                media,
                type,
            )
        } else {
            localBufferLevelProvider.getLevel(type, media)
        }
    }

    private val isBufferSuspended: Boolean
        get() = store.state().connectionState.value.isCasting
}
