/*
 * Tracks the app-selected video quality and emits VideoQualityChanged for real selection changes
 * and for switches to or from a remote connection, where CollectionUtils.remoteVideoQuality is
 * reported as the active quality. Two collectors launched at construction share the _connected and
 * _selectedQuality fields. While connected, new selections are stored silently and reported only
 * on disconnect.
 */
package com.bitmovin.player.core.source

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.event.SourceEventEmitter
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.trackselection.SourceTrackSelector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Keeps track of the selected [VideoQuality] and emits [SourceEvent.VideoQualityChanged] when the selected quality
 * changes or when the connection state switches between connected and disconnected.
 */
internal class SourceQualityTracker(
    private val sourceStore: SourceStore,
    private val eventEmitter: SourceEventEmitter,
    private val trackSelector: SourceTrackSelector,
    scopeProvider: ScopeProvider,
) : Disposable {

    private val scope: CoroutineScope = scopeProvider.createMainScope()
    private var _connected = false
    /**
     * Compared against every incoming selection, so a first flow value equal to this default
     * neither invalidates tracks nor emits.
     */
    private var _selectedQuality: VideoQuality = QualityDefaults.initialVideoQuality

    init {
        scope.launch {
            sourceStore
                .playerState
                .connectionState
                .flow
                .collect(ConnectionStateCollector())
        }

        scope.launch {
            sourceStore
                .sourceState
                .selectedVideoQuality
                .flow
                .collect(VideoQualityCollector())
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun emitQualityChanged(oldQuality: VideoQuality, newQuality: VideoQuality) {
        if (newQuality == oldQuality) return
        eventEmitter.emit(SourceEvent.VideoQualityChanged(oldQuality, newQuality))
    }

    private inner class ConnectionStateCollector : FlowCollector<ConnectionState> {
        override suspend fun emit(value: ConnectionState) = handleConnectionState(value)

        private fun handleConnectionState(state: ConnectionState) {
            // Each Connected value sets the flag and emits, even if already connected; the event
            // is skipped only when the selection already equals the remote quality.
            if (state == ConnectionState.Connected) {
                _connected = true
                emitQualityChanged(
                    oldQuality = _selectedQuality,
                    newQuality = CollectionUtils.remoteVideoQuality,
                )
            } else if (state == ConnectionState.Disconnected) {
                // Disconnected without a prior Connected is ignored, as are all other states.
                if (_connected) {
                    _connected = false
                    emitQualityChanged(
                        oldQuality = CollectionUtils.remoteVideoQuality,
                        newQuality = _selectedQuality,
                    )
                }
            }
        }
    }

    private inner class VideoQualityCollector : FlowCollector<VideoQuality> {
        override suspend fun emit(value: VideoQuality) = handleQualityChange(value)

        private fun handleQualityChange(quality: VideoQuality) {
            if (quality == _selectedQuality) return

            trackSelector.invalidate()

            // While connected the new selection is stored without an event. For example, with A
            // selected, connect emits A to remote, picking B emits nothing, and disconnect emits
            // remote to B.
            val oldQuality = if (_connected) {
                _selectedQuality = quality
                return
            } else {
                _selectedQuality
            }

            emitQualityChanged(oldQuality, quality)
            // Updated after emitting so the event carries the previous selection as its old
            // quality.
            _selectedQuality = quality
        }
    }
}
