/*
 * Turns DASH manifest event streams into player metadata for a single source. Each non-null
 * playback snapshot triggers a look-up of the current timeline window for the source. When the
 * DASH manifest found there differs from the last one kept, the handler rebuilds the full event
 * list. It fires a parsed event only for entries it has not seen before, then replaces the
 * schedule contents. The last manifest and the last parsed set are the state shared between
 * updates.
 */
package com.bitmovin.player.core.metadata

import androidx.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.findWindowForSource
import com.bitmovin.player.core.live.PlaybackSnapshot
import com.bitmovin.player.core.live.isLive
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.utils.EventSchedule
import com.bitmovin.player.core.utils.microsToMillis
import com.bitmovin.player.core.utils.milliToSeconds
import com.bitmovin.player.core.utils.millisToMicros
import com.bitmovin.player.core.utils.secondsToMicros
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class DashEmsgHandler(
    scopeProvider: ScopeProvider,
    private val sourceId: String,
    private val store: SourceStore,
    private val eventEmitter: EventEmitter3,
    private val exoPlayer: ExoPlayerWrapper,
    private val schedule: EventSchedule
) : Disposable {

    private val scope: CoroutineScope = scopeProvider.createMainScope()
    /**
     * Entries from the previous manifest update. These are compared by Metadata equality so that
     * re-published events are not reported as parsed twice.
     */
    private var parsedMetadata: Set<Metadata> = setOf()
    private var manifest: DashManifest? = null

    init {
        // Snapshots arrive on the main scope. Null snapshots are dropped, so nothing is parsed
        // before playback state exists.
        store.state.playbackSnapshot.asFlow().filterNotNull().onEach { playbackSnapshot ->
            exoPlayer.currentTimeline.findWindowForSource(sourceId)?.let {
                val updatedManifest = it.getDashManifest()

                // A window with no DASH manifest is ignored and the previous manifest is kept. An
                // equal manifest is skipped, so the schedule is not rebuilt when nothing changed.
                if (manifest != updatedManifest && updatedManifest != null) {
                    manifest = updatedManifest

                    parseEventStreams(updatedManifest, playbackSnapshot)
                }
            }
        }.launchIn(scope)
    }

    private fun parseEventStreams(manifest: DashManifest, playbackSnapshot: PlaybackSnapshot) {
        // Flattens every period's streams into one list, in period order and then stream order.
        // Zipping times with events stops at the shorter of the two lists.
        val updatedMetadata = manifest.getPeriods().flatMap { period ->
            period.eventStreams.flatMap { eventStream ->
                val events = eventStream.presentationTimesUs zip eventStream.events

                events.map { (presTimeUs, eventMessage) ->
                    val start = presTimeUs.microsToMillis() + period.startMs
                    // For live playback the time is made absolute by adding
                    // availabilityStartTimeMs. An availability start of 1000000 ms would turn
                    // 12000 ms into 1012000 ms, which is 1012 s.
                    val presentationTime = when (playbackSnapshot.isLive) {
                        true -> start + manifest.availabilityStartTimeMs
                        else -> start
                    }

                    Metadata(
                        listOf(eventMessage.toEventMessage()),
                        presentationTime.milliToSeconds()
                    )
                }
            }
        }

        // We only fire MetadataParsed events for the ones that have not been parsed via the previous event update.
        updatedMetadata.filterNot { parsedMetadata.contains(it) }.forEach { metadataParsedEvent ->
            eventEmitter.emit(SourceEvent.MetadataParsed(metadataParsedEvent, "EMSG"))
        }

        // Replaced entirely rather than merged, so entries dropped from the manifest can be
        // reported again if they reappear.
        parsedMetadata = updatedMetadata.toSet()

        scheduleEvents(parsedMetadata.toList())
    }

    /**
     * Cancelling the scope stops further snapshot handling. Clearing the set means nothing is
     * treated as already parsed afterwards.
     */
    override fun dispose() {
        scope.cancel()
        parsedMetadata = emptySet()
    }

    private fun scheduleEvents(events: List<Metadata>) {
        // Cleared first so the schedule holds only events from the latest manifest.
        schedule.clear()

        // Each entry is scheduled at its start time converted to µs. The duration comes from its
        // first message converted to µs, or 0 when there is no message or no known duration.
        events.forEach { metadata ->
            schedule.add(
                PlayerEvent.Metadata(metadata, "EMSG"),
                metadata.startTime.secondsToMicros(),
                metadata.toEventMessages().firstOrNull()?.durationMs?.millisToMicros() ?: 0L
            )
        }
    }
}
