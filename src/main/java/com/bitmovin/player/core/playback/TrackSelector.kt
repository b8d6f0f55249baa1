/*
 * Resolves selection requests by id against the current source state and turns each match into a
 * store action for this source. Every setter returns without dispatching when the id matches
 * nothing. Audio track and subtitle changes check the cast state first: while casting, they look
 * up the cast track lists and dispatch cast-specific actions instead of the local ones.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.core.audioquality.AudioQualities
import com.bitmovin.player.core.cast.isCasting
import com.bitmovin.player.core.source.VideoQualities
import com.bitmovin.player.core.source2.PlayerEvents
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.source2.getCombinedTrackList
import com.bitmovin.player.core.source2.getSelectedKeys
import com.bitmovin.player.core.source2.getSelectedTrackEntries
import com.bitmovin.player.core.source2.getSelectedTracks

/**
 * Implementation of the [AppComponent] for the player.
 */
internal class TrackSelector(
    private val sourceId: String,
    private val store: SourceStore
) : AppComponent {

    override fun setAudioQuality(qualityId: String) {
        // An auto id maps straight to the AUTO constant, with no lookup. Any other id is searched
        // in the selected track entries, which can be null and so give a null quality.
        val audioQuality = if (QualityIdUtils.isAutoQuality(qualityId))
            AudioQualities.AUTO
        else {
            getSelectedTrackEntries(store.sourceState)?.firstOrNull {
                it.id == qualityId
            }
        }

        if (audioQuality == null) return

        store.dispatch(PlayerEvents.AudioQualityChange(sourceId, audioQuality))
    }

    override fun setAudioTrack(trackId: String) {
        // The cast state is read each time the method is called, so a request follows whatever
        // casting mode is active at that moment.
        val isCasting = store.playerState.castState.value.isCasting()
        if (isCasting) {
            val audioTrack = store.sourceState.castAudioTracks.value.firstOrNull {
                it.id == trackId
            } ?: return

            store.dispatch(PlayerEvents.AudioChangeAction(sourceId, audioTrack))
            return
        }

        val audioTrack = getSelectedKeys(store.sourceState)?.firstOrNull {
            it.id == trackId
        } ?: return

        store.dispatch(PlayerEvents.AudioTrackChange(sourceId, audioTrack))
    }

    override fun setSubtitleTrack(trackId: String?) {
        val isCasting = store.playerState.castState.value.isCasting()
        if (isCasting) {
            val nextTrack = store.sourceState.castSubtitleTracks.value.firstOrNull {
                it.id == trackId
            }

            // A null trackId means switching subtitles off, so a null nextTrack is dispatched. For
            // example, setSubtitleTrack("x") with no track "x" dispatches nothing.
            if (trackId != null && nextTrack == null) return

            store.dispatch(PlayerEvents.SubtitleChange(sourceId, nextTrack))
            return
        }
        val nextTrack = getCombinedTrackList(store.sourceState).firstOrNull {
            it.id == trackId
        }

        // The same rule applies to the combined local list: a null id turns subtitles off, and an
        // unknown non-null id is ignored.
        if (trackId != null && nextTrack == null) return

        store.dispatch(PlayerEvents.SubtitleTrackChange(sourceId, nextTrack))
    }

    override fun setVideoQuality(qualityId: String) {
        val videoQuality = if (QualityIdUtils.isAutoQuality(qualityId))
            VideoQualities.AUTO
        else {
            // Non-auto ids are matched against the tracks the store reports as selected. A null
            // list or no match ends the call at the next check.
            getSelectedTracks(store.sourceState)?.firstOrNull {
                it.id == qualityId
            }
        }

        if (videoQuality == null) return

        store.dispatch(PlayerEvents.VideoQualityChange(sourceId, videoQuality))
    }
}
