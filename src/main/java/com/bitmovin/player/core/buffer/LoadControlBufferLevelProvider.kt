/*
 * Turns the stored audio and video buffered ranges of one source into BufferLevel values, measured
 * from the current playback position. getLevel chooses forward or backward, reads the matching end
 * or start of the range from the source store, and takes its distance from the position. The
 * target comes from the load control: the max buffer for forward levels and the back-buffer
 * duration for backward levels. When this source is not the one playing, the position counts as
 * 0.0.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.exoplayer.CustomLoadControl
import com.bitmovin.player.core.source2.SourceStore

internal class LoadControlBufferLevelProvider(
    private val sourceId: String,
    private val store: SourceStore,
    private val loadControl: CustomLoadControl,
) : BufferLevelProvider {

    override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
        return when (type) {
            BufferType.ForwardDuration -> getForwardLevel(media)
            BufferType.BackwardDuration -> getBackwardLevel(media)
        }
    }

    private fun getForwardLevel(type: MediaType): BufferLevel {
        val level = when (type) {
            // The forward level is the range end minus the position; for example, end 42.0 at
            // position 30.0 gives 12.0. A null end, or an end behind the position, gives 0.0.
            MediaType.Video -> videoBufferState.end.forwardBufferedSeconds
            MediaType.Audio -> audioBufferState.end.forwardBufferedSeconds
        }
        return BufferLevel(
            level,
            loadControl.maxBufferSeconds,
            type,
            BufferType.ForwardDuration,
        )
    }

    private fun getBackwardLevel(type: MediaType): BufferLevel {
        val level = when (type) {
            // The backward level is the position minus the range start; for example, start 10.0 at
            // position 30.0 gives 20.0.
            MediaType.Video -> videoBufferState.start.backwardBufferedSeconds
            MediaType.Audio -> audioBufferState.start.backwardBufferedSeconds
        }
        return BufferLevel(
            level,
            loadControl.backBufferDurationSeconds,
            type,
            BufferType.BackwardDuration,
        )
    }

    /**
     * Both range getters read the store on every call, so each level reflects the latest
     * dispatched range.
     */
    private val audioBufferState: BufferTimeRange
        get() = store.buffer().audioBufferRange.value

    private val videoBufferState: BufferTimeRange
        get() = store.buffer().videoBufferRange.value

    private val currentPosition: Double
        get() {
            // The store's position belongs to whichever source is playing, so it is only used when
            // that is this source. Otherwise 0.0 is used, and a forward level then equals the raw
            // range end.
            return if (isActiveSource) {
                store.playbackState.currentPosition.value.toDouble()
            } else {
                0.0
            }
        }

    private val isActiveSource: Boolean
        get() = store.playbackState.sourceId.value == sourceId

    private val Double?.backwardBufferedSeconds: Double
        get() {
            return this?.let { (currentPosition - it).coerceAtLeast(0.0) } ?: 0.0
        }

    private val Double?.forwardBufferedSeconds: Double
        get() {
            return this?.let { (it - currentPosition).coerceAtLeast(0.0) } ?: 0.0
        }
}
