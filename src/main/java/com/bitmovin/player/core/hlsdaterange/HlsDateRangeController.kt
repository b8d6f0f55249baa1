/*
 * Watches the source's playback snapshots. Whenever the timeline carries a different HLS media
 * playlist, it parses the playlist's date ranges, shifts them to player time and publishes them.
 * Ranges with an id not seen before are emitted once as MetadataParsed events, while the event
 * schedule is rebuilt from every range in the latest playlist. Parse errors are reported as
 * MetadataParsingFailed warnings. dispose cancels the main scope that runs this collection.
 */
package com.bitmovin.player.core.hlsdaterange

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.event.EventEmitter
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.getHlsManifestForSource
import com.bitmovin.player.core.metadata.MetadataSample
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.time.EventSchedule
import com.bitmovin.player.core.time.millisToSeconds
import com.bitmovin.player.core.time.secondsToMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class HlsDateRangeController(
    private val sourceId: String,
    scopeProvider: ScopeProvider,
    store: SourceStore,
    private val eventEmitter: EventEmitter,
    private val exoPlayer: ExoPlayerWrapper,
    private val schedule: EventSchedule,
    private val metadataParser: DateRangeParser,
    private val deficiencyService: DeficiencyService,
) : DateRangeController {
    private val scope: CoroutineScope = scopeProvider.createMainScope()
    /**
     * Ids already emitted. They are kept across playlist refreshes so that a range repeated in a
     * later playlist is not emitted again, and they are cleared on dispose.
     */
    private val processedIds = mutableSetOf<String>()
    private var mediaPlaylist: HlsMediaPlaylist? = null

    init {
        store.state.playbackSnapshot().asFlow()
            .filterNotNull()
            .onEach { playbackSnapshot ->
                val hlsManifest = exoPlayer.currentTimeline
                    .getHlsManifestForSource(sourceId) ?: return@onEach

                // The playlist is compared by equals with the last one seen, so a snapshot change
                // alone does not re-parse. The playlist is stored before parsing, so a playlist
                // that fails to parse is not retried.
                if (mediaPlaylist == hlsManifest.mediaPlaylist) return@onEach
                mediaPlaylist = hlsManifest.mediaPlaylist
                // The start time is converted from ms to seconds. For example, 1_700_000_000_000
                // ms gives an offset of 1_700_000_000.0, so a range starting at 1_700_000_010.0 s
                // lands at 10.0.
                processPlaylist(
                    hlsManifest.mediaPlaylist,
                    sourceOffset = playbackSnapshot.startTime().millisToSeconds(),
                )
            }
            .launchIn(scope)
    }

    override fun dispose() {
        scope.cancel()
        processedIds.clear()
    }

    private fun processPlaylist(mediaPlaylist: HlsMediaPlaylist, sourceOffset: Double) {
        val parseResult = metadataParser.parse(mediaPlaylist)

        when (parseResult) {
            is DateRangeParseResult.Success -> {
                val metadata = parseResult.metadata.shiftDateRanges(sourceOffset)
                val newMetadata = metadata.filterNewDateRanges()
                // The filter only checks ids from earlier playlists. Two ranges with the same id
                // in one playlist both pass and are each emitted.
                processedIds.addAll(newMetadata.map { it.id })

                newMetadata.forEach { item ->
                    eventEmitter.emit(
                        SourceEvent.MetadataParsed(
                            metadata = Metadata(listOf(item), item.startDate),
                            type = "DATERANGE",
                        ),
                    )
                }

                // The schedule is replaced rather than merged, so ranges dropped from the playlist
                // stop being scheduled.
                schedule.clear()
                metadata.forEach { metadataItem ->
                    val metadataSample = MetadataSample(
                        metadata = Metadata(listOf(metadataItem), metadataItem.startDate),
                        type = "DATERANGE",
                    )
                    // Ranges without a duration are scheduled with 0 ms. This includes END-ON-NEXT
                    // ranges whose next range of the same class is not yet listed.
                    schedule.add(
                        metadata = metadataSample,
                        startTimeMs = metadataItem.startDate.secondsToMillis(),
                        durationMs = metadataItem.duration?.secondsToMillis() ?: 0L,
                    )
                }
            }
            is DateRangeParseResult.Error -> {
                deficiencyService.report(
                    SourceWarningCode.MetadataParsingFailed,
                    parseResult.message,
                )
            }
        }
    }

    private fun List<DateRangeMetadata>.filterNewDateRanges(): List<DateRangeMetadata> {
        return this.filter { it.id !in processedIds }
    }
}
