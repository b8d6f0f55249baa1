/*
 * Extends the composite loader so that buffered and buffer-start positions can be read per track
 * type, and so that buffer reevaluation can be switched off. Loaders are indexed by track type
 * once, at construction. A per-type query falls back to the composite's overall position when no
 * loader has that type.
 */
package com.bitmovin.player.core.media

import android.annotation.SuppressLint
import android.util.SparseArray
import androidx.media3.common.C
import androidx.media3.exoplayer.hls.HlsSampleStreamWrapper
import androidx.media3.exoplayer.source.CompositeSequenceableLoader
import androidx.media3.exoplayer.source.SequenceableLoader
import androidx.media3.exoplayer.source.chunk.ChunkSampleStream

@SuppressLint("UnsafeOptInUsageError", "VisibleForTests")
internal class TrackTypeSequenceableLoader(
    loaders: List<SequenceableLoader>,
    loaderTrackTypes: List<List<Int>>,
) : CompositeSequenceableLoader(loaders, loaderTrackTypes) {

    /**
     * Gives each loader exactly one track type: its primary track type where the loader class
     * exposes one, otherwise unknown.
     */
    constructor(vararg loaders: SequenceableLoader) : this(
        loaders.toList(),
        loaders.map {
            when (it) {
                is ChunkSampleStream<*> -> listOf(it.primaryTrackType)
                is HlsSampleStreamWrapper -> listOf(it.primaryTrackType)
                // Any other loader is grouped under the unknown track type
                else -> listOf(C.TRACK_TYPE_UNKNOWN)
            }
        },
    )

    /**
     * A loader listing several track types appears in the list for each of them.
     */
    private val loadersByTrackType = SparseArray<MutableList<SequenceableLoaderWithTrackTypes>>()

    private var rebufferingAllowed: Boolean = true

    init {
        indexLoadersByTrackType()
    }

    private fun indexLoadersByTrackType() {
        // Runs from init after the superclass constructor, so the inherited loader list is already
        // populated.
        loadersWithTrackTypes.forEach { loaderNode ->
            loaderNode.trackTypes.forEach { trackType ->
                val loadersForTrackType = loadersByTrackType[trackType] ?: mutableListOf()
                loadersForTrackType.add(loaderNode)
                loadersByTrackType.put(trackType, loadersForTrackType)
            }
        }
    }

    fun setRebufferingAllowed(value: Boolean) {
        rebufferingAllowed = value
    }

    fun getAudioBufferedPositionUs(): Long {
        return bufferedPositionUsForTrackType(C.TRACK_TYPE_AUDIO)
    }

    fun getVideoBufferedPositionUs(): Long {
        return bufferedPositionUsForTrackType(C.TRACK_TYPE_VIDEO)
    }

    fun getVideoBufferStartPositionUs(): Long {
        return bufferStartPositionUsForTrackType(C.TRACK_TYPE_VIDEO)
    }

    override fun reevaluateBuffer(positionUs: Long) {
        // While rebuffering is disallowed, reevaluation is skipped entirely, so the loaders are
        // never asked to discard buffered media here.
        if (!rebufferingAllowed) {
            return
        }

        super.reevaluateBuffer(positionUs)
    }

    fun getAudioBufferStartPositionUs(): Long {
        return bufferStartPositionUsForTrackType(C.TRACK_TYPE_AUDIO)
    }

    fun bufferedPositionUsForTrackType(trackType: Int): Long {
        // With no loader of this type, the composite's overall buffered position is returned;
        // otherwise the per-type helper starts from Long.MAX_VALUE.
        val loadersForTrackType = loadersByTrackType[trackType] ?: return bufferedPositionUs

        return loadersForTrackType.minBufferedPositionUs(Long.MAX_VALUE)
    }

    fun bufferStartPositionUsForTrackType(trackType: Int): Long {
        // With no loader of this type, the composite's overall buffer start is returned; otherwise
        // the per-type helper starts from Long.MIN_VALUE.
        val loadersForTrackType = loadersByTrackType[trackType] ?: return bufferStartPositionUs

        return loadersForTrackType.maxBufferStartPositionUs(Long.MIN_VALUE)
    }
}
