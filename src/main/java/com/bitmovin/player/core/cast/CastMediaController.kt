/*
 * Sends playlist and source changes to the receiver of the current Cast session. Each method looks
 * up the session through ChromecastManager and does nothing when there is none. loadPlaylist fills
 * in defaults from the player config and the current local source before handing everything to
 * castMediaLoader. loadSourceAt and loadSource work on the remote media queue directly.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.model.InternalSource
import com.bitmovin.player.core.model.SourceProvider
import com.bitmovin.player.core.playlist.PlaylistMapper
import com.bitmovin.player.core.util.DispatcherFactory
import com.google.android.gms.cast.MediaQueueItem
import app.cast.session.CastContext

internal class CastMediaController(
    private val playerConfig: PlayerConfig,
    private val dependencyCreator: DispatcherFactory,
    private val sourceProvider: SourceProvider,
    private val castContext: CastContext,
    private val castMediaLoader: PipHandler,
    private val castSourcesMapper: SourceList,
) {
    fun loadPlaylist(
        playlistConfig: PlaylistConfig,
        startPosition: Double,
        autoplay: Boolean? = null,
        startIndex: Int? = null,
        startOffset: Double? = null,
        forceReload: Boolean = false,
    ) {
        val currentSource = sourceProvider.currentSource
        val castSession = ChromecastManager.getCurrentSession(castContext) ?: return
        val castPlaylist = PlaylistMapper.map(playlistConfig)
        val remoteControlConfig = playerConfig.remoteControlConfig
        val isAutoplay = autoplay ?: playerConfig.playbackConfig.isAutoplayEnabled
        // Without startIndex, the current source's position in the playlist is used. A source not
        // in the list gives indexOf -1, which coerceAtLeast turns into 0, so playback starts at
        // the first item.
        val index = startIndex ?: playlistConfig.sources.indexOf(currentSource).coerceAtLeast(0)
        // Stays null when there is no startOffset and no current source with a resolvable start
        // offset.
        val offset = startOffset ?: currentSource
            ?.config
            ?.options
            ?.resolveStartOffset()

        castMediaLoader.load(
            castSession,
            castPlaylist,
            remoteControlConfig,
            isAutoplay,
            startPosition,
            index,
            offset,
            forceReload,
        )
    }

    fun loadSourceAt(source: InternalSource, index: Int) {
        ChromecastManager.getCurrentSession(castContext)
            ?.remoteMediaClient
            ?.let { remoteMediaClient ->
                val mediaQueueItem =
                    MediaQueueItem
                        .Builder(
                            dependencyCreator
                                .createMediaInfoBuilder(source.config, playerConfig.remoteControlConfig)
                                .build(),
                        ).build()
                // Inserts the new item before the queue item that currently sits at index.
                remoteMediaClient.queueInsertItems(
                    arrayOf(mediaQueueItem),
                    remoteMediaClient.mediaQueue.itemIdAtIndex(index),
                    null,
                )
            }
    }

    /**
     * Passes the value castSourcesMapper.indexOf returns as the queue item id to jump to. A null
     * result, like a missing session or client, leaves the queue untouched.
     */
    fun loadSource(source: Source) {
        ChromecastManager.getCurrentSession(castContext)
            ?.remoteMediaClient
            ?.let { remoteMediaClient ->
                castSourcesMapper.indexOf(source)?.let { index ->
                    remoteMediaClient.queueJumpToItem(index, null)
                }
            }
    }
}
