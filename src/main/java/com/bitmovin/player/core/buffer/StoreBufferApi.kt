/*
 * Player-level buffer API backed by the player store. Level reads always return a BufferLevel of
 * zero, whatever the type or media. Target changes become forward or backward target actions on
 * the store unless the connection state reports casting.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.cast.isCasting
import com.bitmovin.player.core.source2.PlayerStore
import com.bitmovin.player.core.source2.SourceBufferTargetActions

internal class StoreBufferApi(
    private val store: PlayerStore,
) : BufferApi {

    override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
        return BufferLevel(
            0.0,
            0.0,
            media,
            type,
        )
    }

    override fun setTargetLevel(type: BufferType, seconds: Double) {
        // While casting, a target request is dropped rather than queued, so a value set during
        // casting is never applied.
        if (isLocked) {
            return
        }

        when (type) {
            // The seconds value is passed on unchecked; zero or negative values reach the store as
            // given.
            BufferType.ForwardDuration -> store.dispatch(SourceBufferTargetActions.ForwardTarget(seconds))
            BufferType.BackwardDuration -> store.dispatch(SourceBufferTargetActions.BackwardTarget(seconds))
        }
    }

    private val isLocked: Boolean
        get() = store.state().connectionState.value.isCasting
}
