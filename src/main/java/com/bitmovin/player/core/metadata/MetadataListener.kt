/*
 * Receives media3 metadata callbacks and republishes them as player metadata events. The analytics
 * callback resolves the source from the event's timeline. It then emits a player Metadata event
 * asynchronously on the main scope. The decoder callback looks the source up through the current
 * timeline's window. It then emits MetadataParsed synchronously on that source's emitter. Both
 * paths ignore empty metadata and non-playlist period ids. Both also go through the same
 * conversion, which shifts the presentation time into source time where possible.
 */
package com.bitmovin.player.core.metadata

import androidx.media3.common.C
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.MediaSource
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exometadata.DecoderFallbackListener
import com.bitmovin.player.core.exometadata.toMetadata
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.getSourceId
import com.bitmovin.player.core.exoplayer.getSourceIdForPeriod
import com.bitmovin.player.core.exoplayer.getWindowOrNull
import com.bitmovin.player.core.model.InternalSource
import com.bitmovin.player.core.model.SourceProvider
import com.bitmovin.player.core.source2.PlayerStore
import com.bitmovin.player.core.media.TimelineUid
import com.bitmovin.player.core.utils.microsToSeconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Objects
import androidx.media3.common.Metadata as ExoMetadata

internal class MetadataListener(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val sourceProvider: SourceProvider,
    private val eventEmitter: EventEmitter2,
    private val exoPlayer: ExoPlayerWrapper
) : DecoderFallbackListener, AnalyticsListener, Disposable {

    private val scope: CoroutineScope = scopeProvider.createMainScope()

    override fun dispose() {
        // After cancellation, launches from onMetadata no longer emit.
        scope.cancel()
    }

    override fun onMetadata(eventTime: AnalyticsListener.EventTime, exoMetadata: ExoMetadata) {
        if (exoMetadata.length() == 0) {
            return
        }

        val mediaPeriodId = eventTime.mediaPeriodId ?: return
        // Only playlist timeline ids can be resolved against a period, so other kinds are dropped.
        val timelineUid = TimelineUid.create(mediaPeriodId.periodUid) as? TimelineUid.Playlist ?: return
        val timeline = eventTime.timeline
        val sourceId = timeline.getSourceIdForPeriod(mediaPeriodId) ?: return

        val source = sourceProvider.getSource(sourceId)
        // Metadata without a presentation time takes the current playback time here.
        val metadata = exoMetadata.toMetadata(source, timelineUid) { store.playbackState.currentTime.value }
        val entryType = metadata?.getEntryType()

        // An entry type is required because it is the event's type label.
        if (metadata == null || entryType == null) {
            return
        }

        // The emit is launched rather than done inline, so it runs on the main scope after this
        // callback returns.
        scope.launch {
            eventEmitter.emit(PlayerEvent.Metadata(metadata, entryType))
        }
    }

    /**
     * Handles the decoder path. The time resolution here has no current-time fallback, so metadata
     * without a presentation time gets -1.
     */
    override fun onMetadata(exoMetadata: ExoMetadata, rendererPeriodNumber: Int?, mediaPeriodId: MediaSource.MediaPeriodId) {
        if (exoMetadata.length() == 0) {
            return
        }

        if (rendererPeriodNumber == null) {
            Objects.toString(mediaPeriodId)
            return
        }

        val timelineUid =
            TimelineUid.create(mediaPeriodId.periodUid) as? TimelineUid.Playlist ?: return
        // rendererPeriodNumber is used as a window index into the current timeline. An index with
        // no window drops the metadata.
        val windowSnapshot = exoPlayer.currentTimeline.getWindowOrNull(rendererPeriodNumber) ?: return
        val mediaItem = windowSnapshot.mediaItem
        val source = sourceProvider.getSource(mediaItem.getSourceId())

        val metadata = exoMetadata.toMetadata(source, timelineUid)
        val entryType = metadata?.getEntryType()

        if (metadata != null && entryType != null) {
            // Emits on the source's own emitter, not the player emitter.
            source.eventEmitter.emit(
                SourceEvent.MetadataParsed(
                    metadata,
                    entryType
                )
            )
        }
    }

    /**
     * Falls back to the raw seconds when offset cannot resolve a snapshot or period.
     */
    private fun Double.resolvePresentationTime(source: InternalSource, timelineUid: TimelineUid.Playlist): Double {
        return offset(source, timelineUid, store, exoPlayer)
            ?: this
    }

    /**
     * Create a [Metadata] object from ExoPlayer's [ExoMetadata].
     *
     * If the presentationTimeUs is [C.TIME_UNSET], the presentation time is taken from [getCurrentTime],
     * which returns -1 by default.
     */
    private fun ExoMetadata.toMetadata(source: InternalSource, timelineUid: TimelineUid.Playlist, getCurrentTime: () -> Double = { -1.0 }): Metadata? {
        // A known time goes from µs to seconds and then through the offset resolution. An unset
        // time skips the offset entirely.
        val presentationTimeSeconds = if (presentationTimeUs == C.TIME_UNSET) {
            getCurrentTime()
        } else {
            presentationTimeUs
                .microsToSeconds()
                .resolvePresentationTime(source, timelineUid)
        }

        // Hands the resolved seconds to the two-argument toMetadata conversion.
        return toMetadata(this, presentationTimeSeconds)
    }
}
