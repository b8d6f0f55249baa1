/*
 * Builds and checks the Cast media queue for a list of sources. Each source's config goes through
 * dependencyCreator to get an object that builds a MediaInfo or matches a URL. buildQueueData
 * turns these into autoplaying queue items, and verifyQueue checks by position that a session's
 * items match the sources.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.model.InternalSource
import com.bitmovin.player.core.util.DispatcherFactory
import com.google.android.gms.cast.MediaQueueData
import com.google.android.gms.cast.MediaQueueItem

internal class CastQueueBuilder(
    private val sources: List<Source>,
    private val remoteControlConfig: RemoteControlConfig,
    private val dependencyCreator: DispatcherFactory,
) {
    suspend fun verifyQueue(session: ClosableSession): Boolean {
        // When session.id differs from the number of sources, the queue is rejected without
        // querying any item.
        if (session.id != sources.size) {
            return false
        }
        return session.use { remoteMediaClient ->
            val mediaInfoFactories = sources.map {
                // Every source must be an InternalSource, or this cast throws ClassCastException.
                dependencyCreator.create(
                    (it as InternalSource).config,
                    remoteControlConfig,
                )
            }

            if (mediaInfoFactories.isEmpty()) {
                return@use true
            }
            for ((index, factory) in mediaInfoFactories.withIndex()) {
                val mediaItem = remoteMediaClient.execute(index)
                // Item i must exist, carry media, and have a contentId equal to source i's URL,
                // and the first mismatch returns false.
                if (mediaItem == null || mediaItem.media == null || !factory.isSourceUrl(mediaItem.media!!.contentId)) {
                    return@use false
                }
            }

            return@use true
        }
    }

    fun buildQueueData(startIndex: Int): MediaQueueData {
        return MediaQueueData.Builder().apply {
            setItems(
                sources
                    .map {
                        dependencyCreator.create(
                            (it as InternalSource).config,
                            remoteControlConfig,
                        )
                    }
                    .map { mediaInfoFactory ->
                        MediaQueueItem.Builder(mediaInfoFactory.buildMediaInfo()).apply {
                            setAutoplay(true)
                        }.build()
                    },
            )
            setStartIndex(startIndex)
        }.build()
    }
}
