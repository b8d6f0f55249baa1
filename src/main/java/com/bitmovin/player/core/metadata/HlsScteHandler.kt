/*
 * Reports SCTE tags from one source's HLS media playlist. Each non-null playback snapshot makes
 * the handler read the current timeline's playlist for the source. The handler does nothing unless
 * that playlist differs from the last one kept. On a change, it converts the tags using the
 * time-shift offset and emits parsed events for tags filtered against the seen set. It then
 * rebuilds the schedule from the same tags. The last playlist and the seen tags persist between
 * snapshots.
 */
package com.bitmovin.player.core.metadata

import androidx.media3.common.Timeline
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import androidx.media3.exoplayer.hls.playlist.ScteTag
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.getHlsManifestForSource
import com.bitmovin.player.core.live.PlaybackSnapshot
import com.bitmovin.player.core.live.timeShiftOffset
import com.bitmovin.player.core.scte.toMetadata
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.utils.EventSchedule
import com.bitmovin.player.core.utils.millisToMicros
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class HlsScteHandler(
    private val sourceId: String,
    scopeProvider: ScopeProvider,
    private val store: SourceStore,
    private val eventEmitter: EventEmitter3,
    private val exoPlayer: ExoPlayerWrapper,
    private val schedule: EventSchedule,
) : WindowSnapshot {
    private val scope: CoroutineScope = scopeProvider.createMainScope()
    private var mediaPlaylist: HlsMediaPlaylist? = null

    // SCTE tags that were already emitted, so repeated tags are emitted only once.
    private val seenTags = HashSet<ScteTag>()

    init {
        // Every non-null snapshot re-reads the current timeline, not the snapshot itself.
        store.state.playbackSnapshot.asFlow().filterNotNull().onEach { playbackSnapshot ->
            processTimeline(windowSnapshot = exoPlayer.currentTimeline, playbackSnapshot = playbackSnapshot)
        }.launchIn(scope)
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun processTimeline(windowSnapshot: Timeline, playbackSnapshot: PlaybackSnapshot) {
        val updatedPlaylist = windowSnapshot.getHlsManifestForSource(sourceId)?.mediaPlaylist
        // Equal playlists, including null twice in a row, cause no work.
        if (mediaPlaylist == updatedPlaylist) return

        // A null playlist is stored too, so a later non-null playlist counts as new.
        mediaPlaylist = updatedPlaylist
        // The time-shift offset is converted from ms to µs before it is applied to the tags.
        updatedPlaylist?.let { processScteTags(it, playbackSnapshot.timeShiftOffset.millisToMicros()) }
    }

    private fun processScteTags(playlist: HlsMediaPlaylist, timeShiftOffset: Long) {
        val scteTags = playlist.scteTags
            .toMetadata(timeShiftOffset)

        // Only tags not already in seenTags produce MetadataParsed events.
        scteTags.filterNewMetadata(seenTags).forEach { metadata ->
            eventEmitter.emit(SourceEvent.MetadataParsed(metadata, "SCTE"))
        }

        scheduleScteEvents(scteTags)
    }

    private fun scheduleScteEvents(tags: List<ScteTag>) {
        // Cleared before re-adding, so the schedule reflects only the latest playlist.
        schedule.clear()

        // Each tag is scheduled at its own startOffsetUs, with no duration argument.
        tags.forEach { tag ->
            schedule.add(
                PlayerEvent.Metadata(tag.toMetadata(), "SCTE"),
                tag.startOffsetUs
            )
        }
    }
}
