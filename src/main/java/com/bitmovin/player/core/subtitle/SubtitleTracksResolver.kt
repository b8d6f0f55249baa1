/*
 * Builds the subtitle track lists for one source from the player's track groups. Non-empty text
 * groups are turned into tracks by SubtitleTrackFactory and then split by whether the source
 * config lists them. Listed tracks, plus config tracks with no URL, form the caption list, and the
 * rest become forced tracks.
 */
package com.bitmovin.player.core.subtitle

import androidx.media3.common.C
import androidx.media3.common.Tracks
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.model.SourceProvider
import com.bitmovin.player.core.playback.SubtitleTrackLabelProvider

internal class SubtitleTracksResolver(
    playerConfig: PlayerConfig,
    sourceId: String,
    sourceProvider: SourceProvider,
    private val subtitleTrackLabelProvider: SubtitleTrackLabelProvider,
) : SubtitleTrackProvider {

    /**
     * The source config is looked up once, at construction.
     */
    private val sourceConfig: SourceConfig = sourceProvider.getSource(sourceId).config
    private val forcedCallback = playerConfig.playbackConfig.forcedSubtitleCallback

    override fun resolve(trackGroupInfos: List<Tracks.Group>): SubtitleTrackLists {
        val textGroupInfos = trackGroupInfos
            .filter { it.type == C.TRACK_TYPE_TEXT && it.mediaTrackGroup.length > 0 }

        val subtitleTracks = textGroupInfos.flatMap { group ->
            SubtitleTrackFactory.createTracks(
                trackGroup = group.mediaTrackGroup,
                sourceConfig = sourceConfig,
                forcedSubtitleCallback = forcedCallback,
                subtitleTrackLabelProvider = subtitleTrackLabelProvider,
            )
        }

        // partition keeps the original order: the first list holds the tracks matching the
        // predicate, the second holds the rest.
        val (inSourceConfigTracks, notInSourceConfigTracks) =
            subtitleTracks.partition { SubtitleTrackFactory.isInSourceConfig(sourceConfig, it) }

        // Source config tracks without a URL.
        val manifestSubtitleTracks = sourceConfig.subtitleTracks.filter { it.url.isNullOrEmpty() }

        return SubtitleTrackLists(
            internalCaptionTracks = inSourceConfigTracks + manifestSubtitleTracks,
            forcedTracks = notInSourceConfigTracks,
        )
    }
}
