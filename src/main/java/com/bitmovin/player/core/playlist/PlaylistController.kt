/*
 * Carries out playlist edits and seeks against the shared source list exposed by the source
 * provider. Additions and removals go first to the source registry, then to the local source
 * loader, then to the optional cast media controller, with the same index passed along. Seeks go
 * to the remote playback service while the store reports a connected remote session, and to the
 * local one otherwise. Invalid indices and unknown sources are ignored silently, while removing
 * the active source emits a warning instead.
 */
package com.bitmovin.player.core.playlist

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.cast.CastMediaController
import com.bitmovin.player.core.errors.PlaylistErrors
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.model.InternalSource
import com.bitmovin.player.core.model.LocalSourceLoader
import com.bitmovin.player.core.model.PlaybackService
import com.bitmovin.player.core.model.SourceProvider
import com.bitmovin.player.core.model.SourceRegistry
import com.bitmovin.player.core.remote.ConnectionState
import com.bitmovin.player.core.source2.PlayerStore

class PlaylistController(
    private val store: PlayerStore,
    private val sourceRegistry: SourceRegistry,
    private val sourceProvider: SourceProvider,
    private val eventEmitter: EventEmitter2,
    private val localSourceLoader: LocalSourceLoader,
    private val sourceObserver: CastMediaController?,
    private val localPlaybackService: PlaybackService,
    private val remotePlaybackService: PlaybackService?,
) : PlaylistOperations {
    override fun add(source: Source) {
        // Appends by passing one past the last index; with three sources that is index 3, which
        // add(source, index) accepts as its upper bound.
        add(source, sourceProvider.sources.lastIndex + 1)
    }

    override fun getSources(): List<Source> {
        return sourceProvider.sources
    }

    override fun remove(source: Source) {
        // indexOf yields -1 when the source is not in the list, and the call then returns without
        // any event.
        val sourceIndex = sourceProvider.sources.indexOf(source).takeIf { it != -1 } ?: return

        removeSourceAt(source, sourceIndex)
    }

    override fun seek(source: Source, position: Double) {
        val internalSource = source as InternalSource

        // An active live source is rejected first, whatever the connection state.
        if (source.isActive && internalSource.isLive) {
            PlaylistErrors.reportLiveSeekUnsupported(eventEmitter)
        } else if (store.remoteState.connectionState.value == ConnectionState.Connected) {
            // With no remote playback service this does nothing.
            remotePlaybackService?.seek(internalSource, position)
        } else {
            localPlaybackService.seek(internalSource, position)
        }
    }

    override fun add(source: Source, index: Int) {
        val internalSource = source as InternalSource

        // Prevent adding a source when there is no source in the playlist
        if (sourceProvider.sources.isEmpty()) return
        // Out of bounds index
        if (index < 0 || index > sourceProvider.sources.lastIndex + 1) return

        sourceRegistry.add(internalSource, index)
        localSourceLoader.load(internalSource, index)
        sourceObserver?.loadSourceAt(internalSource, index)
    }

    override fun remove(index: Int) {
        // Out of bounds index
        if (index < 0 || index > sourceProvider.sources.lastIndex) return

        removeSourceAt(sourceProvider.sources[index], index)
    }

    private fun removeSourceAt(source: Source, index: Int) {
        // Only inactive sources are unregistered and unloaded.
        if (source.isActive) {
            eventEmitter.emit(
                PlayerEvent.Warning(
                    PlayerWarningCode.IncorrectApiUsage,
                    "The current active source must not be removed.",
                ),
            )
        } else {
            val internalSource = (source as InternalSource)

            sourceRegistry.remove(internalSource)
            localSourceLoader.unload(internalSource, index)
            sourceObserver?.loadSource(source)
        }
    }
}
