/*
 * Keeps the store's active source id in step with playback and emits a playlist transition event
 * when that id changes. Media item changes reported by ExoPlayer and transitions reported through
 * onTransition both end in handleTransition, which dispatches the target id and compares it with
 * the id that was active before. The player listener is attached at construction and removed in
 * dispose.
 */
package com.bitmovin.player.core.playlist

import androidx.media3.common.MediaItem
import androidx.media3.common.Player

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.MediaItemUtil
import com.bitmovin.player.core.model.InternalSource
import com.bitmovin.player.core.model.SourceProvider
import com.bitmovin.player.core.source2.PlaybackAction
import com.bitmovin.player.core.source2.PlayerStore

internal class PlaylistTransitionTracker(
    private val store: PlayerStore,
    private val exoPlayer: ExoPlayerWrapper,
    private val eventEmitter: EventEmitter2,
    private val sourceProvider: SourceProvider,
) : PlaybackTransitionListener {

    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            // Read before handleTransition dispatches, so it still holds the previously active id.
            val source = store.playbackState.activeSourceId.value
            val target = mediaItem?.let { MediaItemUtil.getSourceId(it) }

            handleTransition(source, target)
        }
    }

    init {
        exoPlayer.addListener(playerListener)
    }

    override fun onTransition(source: InternalSource?, target: InternalSource?) {
        handleTransition(store.playbackState.activeSourceId.value, target?.id)
    }

    private fun handleTransition(source: String?, target: String?) {
        // A null target, as when ExoPlayer passes no media item, leaves the active source
        // unchanged.
        if (target == null) return

        store.dispatch(PlaybackAction.SetActiveSource(target))

        if (source != null && source != target) {
            emitTransition(source, target)
        }
    }

    override fun dispose() {
        exoPlayer.removeListener(playerListener)
    }

    private fun emitTransition(sourceId: String?, targetId: String?) {
        // Both ids must resolve to known sources, otherwise no event is emitted even though the
        // active id was already updated.
        val from = sourceProvider.findSource(sourceId)
            ?: return

        val to = sourceProvider.findSource(targetId)
            ?: return

        eventEmitter.emit(
            PlayerEvent.PlaylistTransition(from, to),
        )
    }
}
