/*
 * Stands in for playlist operations when no playlist exists: each mutating or seeking call only
 * reports an unsupported-operation error naming the attempted operation, while reading the sources
 * yields nothing.
 */
package com.bitmovin.player.core.playlist

import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.errors.PlaylistErrors
import com.bitmovin.player.core.events.EventEmitter2

/**
 * Playlist operations for when no playlist is available; every operation is reported through the event emitter.
 */
class EmptyPlaylistController(
    private val eventEmitter: EventEmitter2,
) : PlaylistOperations {
    override fun add(source: Source) = PlaylistErrors.reportUnsupportedOperation(eventEmitter, "add")

    /**
     * Returns an empty list rather than reporting, so callers reading the playlist get no error.
     */
    override fun getSources(): List<Source> = emptyList()

    override fun remove(source: Source) = PlaylistErrors.reportUnsupportedOperation(eventEmitter, "remove")

    override fun seek(source: Source, position: Double) = PlaylistErrors.reportUnsupportedOperation(eventEmitter, "seek")

    override fun add(source: Source, index: Int) = PlaylistErrors.reportUnsupportedOperation(eventEmitter, "add")

    override fun remove(index: Int) = PlaylistErrors.reportUnsupportedOperation(eventEmitter, "remove")
}
