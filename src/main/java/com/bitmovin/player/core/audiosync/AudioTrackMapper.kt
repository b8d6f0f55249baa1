package com.bitmovin.player.core.audiosync

import androidx.media3.common.C
import androidx.media3.common.Tracks
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.audioquality.AudioQualityMapper
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.model.SourceProvider
import com.bitmovin.player.core.playback.FormatSupport

internal class AudioTrackMapper(
    sourceId: String,
    sourceProvider: SourceProvider,
    private val audioQualityTranslator: AudioQualityMapper,
    private val deficiencyService: DeficiencyService,
    private val audioTrackIdStorage: AudioTrackIdStorage,
) : AudioTrackMapping {

    private val sourceConfig: SourceConfig = sourceProvider.getSource(sourceId).config

    /**
     * Maps the passed [trackGroups] to audio tracks and their qualities.
     * Only track groups with [Tracks.Group.type] of [C.TRACK_TYPE_AUDIO] and length above 0 are mapped.
     * A track is selected if its id matches [activeAudioSelection], or, if there is none, if its group is selected.
     * Tracks without any quality are reported to the deficiency service and discarded.
     */
    override fun mapAudioTracks(
        trackGroups: List<Tracks.Group>,
        activeAudioSelection: String?,
    ): Map<AudioTrack, @JvmSuppressWildcards List<AudioTrackQuality>> {
        return trackGroups
            .filter { trackGroup ->
                trackGroup.type == C.TRACK_TYPE_AUDIO && trackGroup.mediaTrackGroup.length > 0
            }.map { trackGroup ->
                val id = audioTrackIdStorage.getId(trackGroup.mediaTrackGroup)
                // A non-null active selection overrides the group's own selected flag, so at most
                // the tracks with that id are marked selected; null falls back to the group flag.
                val isSelected = activeAudioSelection?.let { id == it } ?: trackGroup.isSelected
                Pair(
                    trackGroup.mediaTrackGroup.toAudioTrack(sourceConfig, id, isSelected),
                    audioQualityTranslator.translate(trackGroup.mediaTrackGroup) { trackIndex ->
                        FormatSupport(trackGroup.getTrackSupport(trackIndex))
                    },
                )
            }.partition { it.second.isEmpty() }
            .let { (deficientTracks, remappedTracks) ->
                for ((track) in deficientTracks) {
                    // Tracks whose quality list is empty are reported here and left out of the
                    // returned map.
                    reportFilteredTrack(deficiencyService, track)
                }

                // If two groups map to equal AudioTrack keys, toMap keeps the later entry.
                remappedTracks
            }.toMap()
    }
}
