/*
 * Connects the player and the store in both directions. ExoPlayer analytics callbacks for audio
 * and video input format changes become format actions in the store. Flows of the store's source
 * id and quality state are collected on a main scope through four sinks: the source id sinks
 * dispatch the player's current format for the new source, and the quality sinks emit events. The
 * sinks share this object's store, player, source config lookup and last quality fields. All
 * listeners and collectors start in init and stop together in dispose.
 */
package com.bitmovin.player.core.playback

import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.audioquality.toAudioQuality
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.model.SourceProvider
import com.bitmovin.player.core.source.toVideoQuality
import com.bitmovin.player.core.source2.PlaybackAction
import com.bitmovin.player.core.source2.PlayerStore
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * Emits quality change player events and dispatches format change actions to the store.
 */
internal class QualityAndFormatTracker(
    scopeProvider: ScopeProvider,
    internal val store: PlayerStore,
    private val sourceProvider: SourceProvider,
    internal val eventEmitter: EventEmitter2,
    internal val exoPlayer: ExoPlayerWrapper
): Disposable {
    /**
     * Every collector is launched in this scope, and dispose cancels them all at once.
     */
    private val scope = scopeProvider.createMainScope()

    /**
     * These hold the previous qualities and are updated by the sinks after each event, so the
     * first event reports null as its old value.
     */
    internal var videoQuality: VideoQuality? = null
    internal var audioQuality: AudioQuality? = null

    /**
     * Checked by the analytics callbacks so that any callback still arriving after dispose does
     * nothing.
     */
    private var released = false

    private val formatListener = object : AnalyticsListener {
        override fun onAudioInputFormatChanged(
            eventTime: AnalyticsListener.EventTime,
            format: Format,
            decoderReuseEvaluation: DecoderReuseEvaluation?,
        ) {
            if (released) return
            // Only format changes for the window that is playing now count; for example, a format
            // loaded for window 1 while window 0 plays is ignored.
            if (eventTime.currentWindowIndex != eventTime.windowIndex) return

            val audioQuality = format.toAudioQuality(getCurrentSourceConfig())
            store.dispatch(PlaybackAction.AudioFormatChangedAction(audioQuality))
        }

        override fun onVideoInputFormatChanged(
            eventTime: AnalyticsListener.EventTime,
            format: Format,
            decoderReuseEvaluation: DecoderReuseEvaluation?,
        ) {
            if (released) return
            if (eventTime.currentWindowIndex != eventTime.windowIndex) return

            val videoQuality = format.toVideoQuality(getCurrentSourceConfig())
            store.dispatch(PlaybackAction.VideoFormatChangedAction(videoQuality))
        }
    }

    init {
        exoPlayer.addAnalyticsListener(formatListener)
        // Each source id the flow emits makes the sink dispatch the player's current format, so
        // the store's format follows source switches as well as decoder changes.
        observeVideoFormat()
        observeAudioFormat()
        observeVideoQuality()
        observeAudioQuality()
    }

    private fun observeVideoQuality() {
        scope.launch {
            // drop(1) skips the flow's first value, so an event fires only for a later quality
            // change and not for the value present when collection starts.
            store.playbackState.videoQuality.flow
                .drop(1)
                .collect(VideoQualitySink(this@QualityAndFormatTracker))
        }
    }

    private fun observeAudioFormat() {
        scope.launch {
            store.playbackState.sourceId.flow.collect(AudioFormatSink(this@QualityAndFormatTracker))
        }
    }

    private fun observeVideoFormat() {
        scope.launch {
            store.playbackState.sourceId.flow.collect(VideoFormatSink(this@QualityAndFormatTracker))
        }
    }

    private fun observeAudioQuality() {
        scope.launch {
            store.playbackState.audioQuality.flow
                .drop(1)
                .collect(AudioQualitySink(this@QualityAndFormatTracker))
        }
    }

    /**
     * The config comes from the source whose id the store holds at call time, so formats are
     * converted with the source that is currently playing.
     */
    internal fun getCurrentSourceConfig(): SourceConfig =
        sourceProvider.getSource(store.playbackState.sourceId.value).config

    override fun dispose() {
        // The flag is set before the listener is removed and the scope is cancelled, so callbacks
        // still in flight return early.
        released = true
        exoPlayer.removeAnalyticsListener(formatListener)
        scope.cancel()
    }
}
