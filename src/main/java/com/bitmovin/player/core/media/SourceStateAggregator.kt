package com.bitmovin.player.core.media

import androidx.media3.common.Format
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.ExoTrackSelection

import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.buffer.Resolver
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.findWindowForSource
import com.bitmovin.player.core.model.SourceStateListener
import com.bitmovin.player.core.playback.MediaTrackTranslator
import com.bitmovin.player.core.playback.TrackSelectionTranslator
import com.bitmovin.player.core.source2.PlayerEvents
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.trackselection.PlayerTrackSelector

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Listens for source related events and aggregates them into a single place.
 *
 * @param sourceId The id of the source.
 * @param scopeProvider The scope provider.
 * @param store The source store.
 * @param exoPlayer The player.
 * @param sourceStateListener The state listener.
 * @param mediaTrackTranslator The media track translator.
 * @param bufferUpdateService The buffer update resolver.
 * @param trackSelectionTranslator The track selection translator.
 * @param trackSelector The track selector.
 * @param eventEmitter The event emitter.
 */
internal class SourceStateAggregator(
    private val sourceId: String,
    scopeProvider: ScopeProvider,
    private val store: SourceStore,
    private val exoPlayer: ExoPlayerWrapper,
    private val sourceStateListener: SourceStateListener,
    private val mediaTrackTranslator: MediaTrackTranslator,
    private val bufferUpdateService: Resolver,
    private val trackSelectionTranslator: TrackSelectionTranslator,
    private val trackSelector: PlayerTrackSelector,
    private val eventEmitter: EventEmitter,
) : SourceStateObserver {
    /**
     * Set only by onSourceReleased and never cleared here, so once true, timeline changes and
     * newly created periods are ignored for good.
     */
    private var windowReady = false
    private var loading = false
    /**
     * Once true, no further PeriodChanged is dispatched, so only the first reported period is
     * announced.
     */
    private var tracksReported = false
    private var timeline: Timeline? = null

    /**
     * Subtitle formats that are added as an extra track group to the track groups of each media period.
     */
    private var subtitleFormats: List<Format> = emptyList()

    /**
     * All listener callbacks are launched here, and dispose cancels them together.
     */
    private val scope = scopeProvider.createMainScope("MediaSourceStateAggregator")
    private val rendererCapabilities = exoPlayer.rendererCapabilities

    private val playerListener = object : Player.Listener {
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            // ignore events received after the source was released
            if (loading) return

            // remember the latest timeline for the track selection of created periods
            this@SourceStateAggregator.timeline = timeline

            // onPrepared is sent at most once, because release sets loading before it clears
            // windowReady.
            if (windowReady) {
                return
            }

            // A placeholder window has no real timing yet, so preparation waits for a later
            // timeline; a timeline without this source's window changes nothing.
            timeline.findWindowForSource(sourceId)?.let { window ->
                windowReady = !window.isPlaceholder

                if (windowReady) {
                    scope.launch { sourceStateListener.onPrepared() }
                }
            }
        }
    }

    /**
     * Registered on construction and removed only in dispose.
     */
    init {
        exoPlayer.addListener(playerListener)
    }

    override fun onMediaSourceTimeline(mediaSource: MediaSource, timeline: Timeline) = Unit

    override fun setSubtitleFormats(subtitleFormats: List<Format>) {
        this.subtitleFormats = subtitleFormats
    }

    override fun dispose() {
        exoPlayer.removeListener(playerListener)
        scope.cancel()
    }

    override fun startBufferUpdates() {
        scope.launch {
            bufferUpdateService.resolve()
        }
    }

    /**
     * Coroutines launched before this line still read these flags when they run, so a pending
     * PeriodChanged is dropped after release.
     */
    override fun onSourceReleased(mediaSource: MediaSource) {
        // no more tracks will be reported for this source
        tracksReported = true
        loading = true
        windowReady = false

        scope.launch {
            sourceStateListener.onReleased()
        }
    }

    override fun onSourceLoading(mediaSource: MediaSource) {
        scope.launch {
            sourceStateListener.onLoading()
        }
    }

    override fun onMediaPeriodCreated(initialPeriodUid: Any, mediaPeriod: MediaPeriod) {
        // ignore periods created after the source was released
        if (loading) return

        // The subtitle group is added before selection so the selector can choose subtitle tracks
        // too.
        val trackGroups = mediaPeriod.trackGroups.withSubtitleGroups(subtitleFormats)
        val timeline = this.timeline
        val window = timeline?.findWindowForSource(sourceId)
        // Null when the latest timeline has no window for this source or no matching period.
        val periodId = window?.let { timeline?.findPeriodId(initialPeriodUid, it) }

        if (timeline != null && periodId != null) {
            // the timeline allows to create the MediaPeriodId for the track selection
            val selectionResult = trackSelector.selectTracks(
                rendererCapabilities = rendererCapabilities,
                trackGroups = trackGroups,
                mediaPeriodId = MediaSource.MediaPeriodId(periodId.timelineUid.value),
                timeline = timeline,
                isFirstSelection = true,
            )

            scope.launch {
                mediaTrackTranslator.translate(periodId, selectionResult.tracks)

                // This check runs inside the coroutine, so it sees release or an earlier period
                // even if that happened after launch.
                if (tracksReported.not()) {
                    tracksReported = true
                    store.dispatch(PlayerEvents.PeriodChanged(sourceId, periodId.timelineUid))
                }
            }
        } else {
            // without timing information no tracks are selected, so a warning is sent
            eventEmitter.emit(
                SourceEvent.Warning(
                    code = SourceWarningCode.General,
                    message = "Timing information for the source is missing. " +
                        "Track information might be incomplete or missing.",
                ),
            )
        }
    }

    /**
     * Selections for a period without a stored track key are dropped.
     */
    override fun onPeriodTrackSelectionsChanged(periodUid: Any, exoTrackSelections: Array<ExoTrackSelection>) {
        scope.launch {
            val periodId = store.state.tracks.value
                .keys
                .firstOrNull {
                    it.matches(uid = TimelineUid.of(periodUid))
                } ?: return@launch

            trackSelectionTranslator.translate(exoTrackSelections, periodId)
        }
    }
}
