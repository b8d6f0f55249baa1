/*
 * Selects a forced subtitle track in the audio language whenever the selected subtitle or the
 * track key map changes. A main-scope coroutine combines both flows and finds the audio track for
 * the current playback entry. It passes that track's language to selectForcedSubtitle, which may
 * dispatch SubtitleTrackSelected. Disposing cancels the scope.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.source2.PlayerEvents
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.source2.getCombinedTrackList
import com.bitmovin.player.core.timeline.matches
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class SourceForcedTrackSelector(
    private val sourceId: String,
    private val store: SourceStore,
    scopeProvider: ScopeProvider,
) : Disposable {
    private val scope = scopeProvider.createMainScope()

    init {
        scope.launch {
            combine(
                store.state.selectedSubtitleTrack.flow,
                store.state.trackKeyMap.flow,
            ) { selectedSubtitleTrack, trackKeyMap ->
                val timelineUid = store.state.playbackState.value
                // Keys come from the store's current map value, and the first key that matches the
                // playback state is used.
                val key = store.state.trackKeyMap.value.keys.firstOrNull { matches(it, timelineUid) }

                selectedSubtitleTrack to trackKeyMap[key]
            }.collect { (selectedSubtitleTrack, trackSelection) ->
                selectForcedSubtitle(
                    selectedAudioTrackLanguage = trackSelection?.audioTrack?.language,
                    selectedSubtitleTrack = selectedSubtitleTrack,
                )
            }
        }
    }

    private fun selectForcedSubtitle(
        selectedAudioTrackLanguage: String?,
        selectedSubtitleTrack: SubtitleTrack?,
    ) {
        // With no audio language there is nothing to match, so nothing changes.
        selectedAudioTrackLanguage ?: return

        // A selected track is kept unless it is forced in another language; with no selection the
        // search runs.
        if (selectedSubtitleTrack != null &&
            isForcedOtherLanguage(selectedSubtitleTrack, selectedAudioTrackLanguage).not()
        ) {
            return
        }

        // Takes the first forced track whose language equals the audio language, or leaves the
        // selection alone if there is none.
        val newSubtitleTrack = store.state.getCombinedTrackList()
            .filter { it.isForced }
            .find { it.language == selectedAudioTrackLanguage }
            ?: return

        store.dispatch(
            PlayerEvents.SubtitleTrackSelected(
                sourceId = sourceId,
                subtitleTrack = newSubtitleTrack,
            ),
        )
    }

    override fun dispose() {
        scope.cancel()
    }
}
