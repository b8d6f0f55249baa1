package com.bitmovin.player.core.playback

import androidx.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.event.data.PeriodData
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.TimelineUtil
import com.bitmovin.player.core.model.SourceProvider
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.media.TimelineUid
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Tracks the active period of a DASH source and emits [SourceEvent.PeriodChanged] whenever it changes.
 *
 * @param sourceId the source identifier for this playback component.
 * @param scopeProvider scope provider to determine the lifecycle of the component.
 * @param store the source store that this component should refer to for sourceId specific information.
 * @param eventEmitter the event emitter to be used to send events to the Event Bus.
 * @param exoPlayer the player instance to read the current timeline from.
 */
internal class ActivePeriodProcessor(
    private val sourceId: String,
    scopeProvider: ScopeProvider,
    sourceProvider: SourceProvider,
    private val store: SourceStore,
    private val eventEmitter: EventEmitter3,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable {
    private var period: PlaybackTimeProvider? = null
    private val scope = scopeProvider.createMainScope("ActivePeriodProcessor")

    init {
        // Only DASH sources are tracked; for any other source type nothing is collected and no
        // PeriodChanged event is ever emitted.
        if (sourceProvider.getSource(sourceId).config.type == SourceType.Dash) {
            scope.launch {
                collectPeriods()
            }
        }
    }


    /**
     * Cancelling the scope stops period collection; no PeriodChanged events follow.
     */
    override fun dispose() = scope.cancel()

    private suspend fun collectPeriods() {
        // Combining with the timeline flow re-runs the block on every timeline update but passes
        // on only the playing period uid. A period skipped earlier is retried this way, for
        // example while its window was still a placeholder.
        PeriodFlow(
            upstream = store.sourceState
                .playingPeriod
                .flow
        ).combine(hr.f_2.A(store.sourceState.timeline.flow)) { source, _ -> source }
            .collect { source ->
                if (source == period?.uid) {
                    // An unchanged uid emits nothing, so each period change produces exactly one
                    // event.
                    return@collect
                }

                val timeline = exoPlayer.currentTimeline
                val matchedWindow = TimelineUtil.getWindowForSource(timeline, sourceId)
                // A placeholder window has no usable manifest yet. Skipping leaves the period
                // unrecorded, so a later timeline update retries it.
                if (matchedWindow.isPlaceholder) {
                    return@collect
                }
                val manifest = matchedWindow.manifest as? DashManifest ?: return@collect
                // If the uid cannot be resolved to a period index, nothing is emitted and the
                // period is not recorded.
                val periodIndex = timeline.getPeriodIndex(source, sourceId) ?: return@collect
                val newPeriodData = manifest.getPeriod(periodIndex).id
                // This is null for the first change, so the first event has no previously active
                // period.
                val oldPeriodData = period?.let {
                    PeriodData(it.periodId)
                }

                eventEmitter.emit(
                    SourceEvent.PeriodChanged(
                        previouslyActivePeriod = oldPeriodData,
                        currentlyActivePeriod = PeriodData(newPeriodData),
                    )
                )
                // The period is recorded only after the event is emitted, so every early return
                // above leaves the last reported period in place.
                period = PlaybackTimeProvider(source, newPeriodData)
            }
    }

    /**
     * Forwards only the [TimelineUid.Playlist] values emitted by [upstream].
     */
    private class PeriodFlow(private val upstream: Flow<*>): Flow<TimelineUid.Playlist> {
        override suspend fun collect(collector: FlowCollector<TimelineUid.Playlist>) {
            upstream.collect(PeriodFilterCollector(collector))
        }

        private class PeriodFilterCollector(
            private val collector: FlowCollector<TimelineUid.Playlist>,
        ): FlowCollector<Any?> {
            /**
             * Values of any other type, including null, are dropped.
             */
            override suspend fun emit(value: Any?) {
                if (value is TimelineUid.Playlist) collector.emit(value)
            }
        }
    }
}
