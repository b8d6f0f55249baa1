/*
 * Translates the track groups ExoPlayer reports for one period into player-level video qualities,
 * audio track mappings and subtitle tracks, and dispatches each result to the source store as an
 * action tagged with this source id and the period key. Each call to handleTracks runs the video,
 * audio and subtitle steps in turn, and they do not depend on one another.
 */
package com.bitmovin.player.core.playback

import androidx.media3.common.C
import androidx.media3.common.Tracks
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.audiosync.AudioTrackMapping
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.source.VideoQualityTranslator
import com.bitmovin.player.core.source2.PlayerEvents
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.subtitle.SubtitleTrackProvider
import com.bitmovin.player.core.media.TrackKey

/**
 * Handles the available tracks for a given period.
 *
 * @param sourceStore the source store used to retrieve information about a source.
 * @param videoQualityTranslator the video quality translator used to convert ExoPlayer video formats to
 * Player API video qualities.
 */
internal class PeriodTracksHandler(
    private val sourceId: String,
    private val sourceStore: SourceStore,
    private val videoQualityTranslator: VideoQualityTranslator,
    private val subtitleTrackTranslator: SubtitleTrackProvider,
    private val audioTrackTranslator: AudioTrackMapping,
    private val eventEmitter: EventEmitter3,
) : MediaTrackTranslator {

    /**
     * The video step can stop early with a warning, but that return leaves only emitVideoTracks,
     * so the audio and subtitle steps still run.
     */
    override fun handleTracks(periodId: TrackKey, currentTracks: Tracks) {
        emitVideoTracks(periodId, currentTracks)
        emitAudioTracks(periodId, currentTracks)
        emitSubtitleTracks(periodId, currentTracks)
    }

    private fun emitAudioTracks(periodId: TrackKey, currentTracks: Tracks) {
        // Looks up this period's existing mapping and takes the id of the key marked default; this
        // is null if the period has no mapping yet or no key is default.
        val selectedAudioTrackId = sourceStore.sourceState.audioTrackMappings.value[periodId]?.keys?.find { it.isDefault }?.id
        val audioMapping = audioTrackTranslator.translate(currentTracks.groups, selectedAudioTrackId)
        sourceStore.dispatch(PlayerEvents.AudioTrackMappingChange(sourceId, periodId, audioMapping))
    }

    private fun emitSubtitleTracks(periodId: TrackKey, currentTracks: Tracks) {
        val subtitleTrackMaps = subtitleTrackTranslator.translate(currentTracks.groups)
        // Two actions are sent: one with the subtitle list for the whole source and one with the
        // per-period list under periodId.
        sourceStore.dispatch(PlayerEvents.SubtitleTracksChange(sourceId, subtitleTrackMaps.subtitleTracks))
        sourceStore.dispatch(PlayerEvents.PeriodSubtitleTracksChange(sourceId, periodId, subtitleTrackMaps.periodSubtitleTracks))
    }

    private fun emitVideoTracks(periodId: TrackKey, currentTracks: Tracks) {
        // If several video groups are selected, the first one wins. If none is selected, a General
        // warning is emitted and no VideoTracksChange is dispatched.
        val selectedVideoTrack = currentTracks.groups
            .filter { it.type == C.TRACK_TYPE_VIDEO }
            .firstOrNull { it.isSelected }
            ?: run {
                eventEmitter.emit(SourceEvent.Warning(
                    SourceWarningCode.General,
                    "No single selected video track group found.",
                ))
                // A non-local return from the inline run block, which exits emitVideoTracks.
                return
            }

        // The lambda receives a track index within the selected group and wraps that track's
        // ExoPlayer support level in FormatSupport.
        val videoQualities = videoQualityTranslator.translate(selectedVideoTrack.mediaTrackGroup) {
            FormatSupport(selectedVideoTrack.getTrackSupport(it))
        }
        sourceStore.dispatch(PlayerEvents.VideoTracksChange(sourceId, periodId, videoQualities))
    }
}
