/*
 * Builds an ExoPlayer from the SDK's load control, track selector, bandwidth meter, analytics
 * collector and live speed control, then forwards player operations to it. Most calls go through
 * runOnAppThread, which runs the work on the player's application looper and blocks the caller
 * until it returns. Live offset queries and video renderer toggling instead suspend onto the
 * playback looper. The wrapper keeps its own copies of the registered listeners and of the last
 * video output, so listeners can be detached in bulk. Release cancels the main scope, disposes the
 * renderer report handler, detaches the listeners and releases the player; after that, listener
 * changes and frame metadata listeners are ignored.
 */
package com.bitmovin.player.core.exoplayer

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView

import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLivePlaybackSpeedControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.video.VideoFrameMetadataListener

import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.analytics.PlayerAnalyticsCollector
import com.bitmovin.player.core.datasource.PlayerBandwidthMeter
import com.bitmovin.player.core.decoding.MediaSourceFactory
import com.bitmovin.player.core.decoding.VideoRenderer
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.source2.Store
import com.bitmovin.player.core.trackselection.PlayerTrackSelector
import com.bitmovin.player.core.util.DispatcherFactoryProvider
import com.bitmovin.player.core.util.toMilliseconds

import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal class ExoPlayerWrapper2(
    context: Context,
    store: Store,
    scopeProvider: ScopeProvider,
    eventEmitter: EventEmitter2,
    trackSelector: PlayerTrackSelector,
    loadControl: CustomLoadControl,
    analyticsCollector: PlayerAnalyticsCollector,
    private val rendererReportProcessor: RendererReportHandler,
    bandwidthMeter: PlayerBandwidthMeter,
    exoPlayerConfig: ExoPlayerConfig
) : ExoPlayerWrapper {
    /**
     * Declared here but assigned at the start of init, before the builder reads it.
     */
    private val loadControl: CustomLoadControl
    private val dispatcherFactory = DispatcherFactoryProvider.getDispatcherFactory()
    private val mainScope = scopeProvider.createMainScope()
    /**
     * Held as a field rather than only handed to the builder, because the live offset methods at
     * the end of the class query and override it directly.
     */
    private val livePlaybackSpeedControl: DefaultLivePlaybackSpeedControl =
        dispatcherFactory.createLivePlaybackSpeedControl()
    /**
     * Lazy because player is only assigned partway through init; the first access happens after
     * build(), when the looper exists.
     */
    private val appThreadDispatcher by lazy {
        dispatcherFactory.createMainDispatcher(player.applicationLooper, "ExoPlayer app thread dispatcher")
    }
    private val playbackThreadDispatcher by lazy {
        dispatcherFactory.createDispatcher(player.playbackLooper, "ExoPlayer playback thread dispatcher")
    }
    /**
     * Checked only by the listener methods and setVideoFrameMetadataListener; other calls do not
     * consult it.
     */
    private var isReleased = false
    /**
     * Immutable sets replaced on every change, so removeAllListeners iterates a stable snapshot.
     */
    private var analyticsListeners: Set<AnalyticsListener> = emptySet()
    private var playerListeners: Set<Player.Listener> = emptySet()
    private val mediaSourceFactory: MediaSourceFactory
    private val player: ExoPlayer
    /**
     * At most one of these three outputs is non-null, since each video setter stores its own
     * argument and nulls the other two.
     */
    private var videoSurface: Surface? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var textureView: TextureView? = null

    init {
        this.loadControl = loadControl
        mediaSourceFactory = dispatcherFactory.createMediaSourceFactory(
            context,
            eventEmitter,
            rendererReportProcessor,
            exoPlayerConfig.devicesThatRequireSurfaceWorkaround,
            exoPlayerConfig.chunklessPreparationEnabled,
            exoPlayerConfig.forceReuseVideoCodecReasons,
            exoPlayerConfig.overrideCodecInfosPriority,
            exoPlayerConfig.attemptVideoFreezeRecovery
        )
        val exoPlayerBuilder = dispatcherFactory.createExoPlayerBuilder(context, mediaSourceFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(this.loadControl)
            .setBandwidthMeter(bandwidthMeter)
            .setUseLazyPreparation(false)
            .setAnalyticsCollector(analyticsCollector)
            .setAudioAttributes(AudioAttributes.DEFAULT, exoPlayerConfig.shouldHandleAudioFocus)
            .setHandleAudioBecomingNoisy(exoPlayerConfig.shouldHandleWhenAudioBecomingNoisy)
            .setLivePlaybackSpeedControl(livePlaybackSpeedControl)

        // Both timeouts are only applied when configured; otherwise the builder's defaults stay.
        exoPlayerConfig.detachSurfaceTimeout?.let {
            exoPlayerBuilder.setDetachSurfaceTimeoutMs(it.toMilliseconds())
        }
        exoPlayerConfig.releasePlayerTimeout?.let {
            exoPlayerBuilder.setReleaseTimeoutMs(it.toMilliseconds())
        }

        // The custom exception handler is installed only when limitQualityOnDrmError is set.
        if (exoPlayerConfig.limitQualityOnDrmError) {
            exoPlayerBuilder.setBitmovinExoPlaybackExceptionHandler(PlaybackErrorHandler())
        }

        player = exoPlayerBuilder.build()

        addAllListeners()

        when {
            videoSurface != null -> {
                runOnAppThread { player.setVideoSurface(videoSurface) }
            }
            surfaceHolder != null -> {
                runOnAppThread { player.setVideoSurfaceHolder(surfaceHolder) }
            }
            textureView != null -> {
                runOnAppThread { player.setVideoTextureView(textureView) }
            }
        }

        // Starting state is normal speed, paused and default seek parameters. Volume is taken from
        // the store's 0–100 scale: 50 unmuted gives 0.5, and any muted value gives 0.0.
        val playbackParameters = PlaybackParameters(1.0f)
        setPlaybackParameters(playbackParameters)
        val volume = store.playerState.volume.value
        setVolume(if (volume.muted) 0.0f else volume.volume / 100.0f)
        setPlayWhenReady(false)
        setSeekParameters(SeekParameters.DEFAULT)
    }

    override fun addAnalyticsListener(listener: AnalyticsListener?) {
        // Null listeners and calls made after release are dropped without touching the player.
        if (!isReleased && listener != null) {
            analyticsListeners = analyticsListeners + listener
            player.addAnalyticsListener(listener)
        }
    }

    override fun addListener(listener: Player.Listener?) {
        if (!isReleased && listener != null) {
            playerListeners = playerListeners + listener
            player.addListener(listener)
        }
    }

    override fun addMediaSource(mediaIndex: Int, mediaSource: MediaSource) =
        runOnAppThread { player.addMediaSource(mediaIndex, mediaSource) }

    /**
     * Read directly on the calling thread, unlike the getters that hop to the app thread.
     */
    override fun getAudioFormat(): Format? = player.audioFormat

    override fun getBufferedPosition() = runOnAppThread { player.bufferedPosition }

    override fun getCurrentLiveOffset() = runOnAppThread { player.currentLiveOffset }

    override fun getCurrentPosition() = runOnAppThread { player.currentPosition }

    override fun getCurrentTimeline() = runOnAppThread { player.currentTimeline }

    override fun getCurrentTracks() = runOnAppThread { player.currentTracks }

    override fun getDuration() = runOnAppThread { player.duration }

    override fun getPlayWhenReady() = runOnAppThread { player.playWhenReady }

    /**
     * Also returned without a thread hop.
     */
    override fun getPlaybackLooper() = player.playbackLooper

    override fun getPlaybackParameters() = runOnAppThread { player.playbackParameters }

    override fun getPlaybackState() = runOnAppThread { player.playbackState }

    override fun getPlaybackStateSync() = runOnAppThread { player.playbackState }

    /**
     * Builds an array indexed by renderer index, so entry i holds the capabilities of renderer i.
     */
    override fun getRendererCapabilities() = runOnAppThread {
        (0 until getRendererCount()).map { player.getRenderer(it).capabilities }.toTypedArray()
    }

    override fun getRendererCount() = runOnAppThread { player.rendererCount }

    override fun getRendererType(rendererIndex: Int) = runOnAppThread {
        player.getRendererType(rendererIndex)
    }

    override fun getVideoFormat(): Format? = player.videoFormat

    override fun isCurrentMediaItemLive() = runOnAppThread { player.isCurrentMediaItemLive }

    override fun prepare() = runOnAppThread { player.prepare() }
    override fun release() {
        // The flag is set first so listener calls arriving during teardown are ignored.
        isReleased = true
        mainScope.cancel()
        rendererReportProcessor.dispose()
        // Listeners are detached before the sets are cleared, since removeAllListeners iterates
        // those sets.
        releasePlayer()
        clearListenerSets()
    }

    override fun removeAnalyticsListener(listener: AnalyticsListener?) {
        if (!isReleased && listener != null) {
            analyticsListeners = analyticsListeners - listener
            player.removeAnalyticsListener(listener)
        }
    }

    override fun removeListener(listener: Player.Listener?) {
        if (!isReleased && listener != null) {
            playerListeners = playerListeners - listener
            player.removeListener(listener)
        }
    }

    override fun seekTo(positionMs: Long) = runOnAppThread { player.seekTo(positionMs) }

    override fun setPlayWhenReady(playWhenReady: Boolean) = runOnAppThread {
        player.playWhenReady = playWhenReady
    }

    override fun setPlaybackParameters(playbackParameters: PlaybackParameters) =
        runOnAppThread { player.playbackParameters = playbackParameters }

    override suspend fun setRenderersEnabled(enabled: Boolean) {
        // Only renderers whose track type is video and that are VideoRenderer instances are
        // collected; others are left untouched.
        val videoRenderers = runOnAppThread {
            (0 until player.rendererCount).map { player.getRenderer(it) }
                .filter { it.trackType == C.TRACK_TYPE_VIDEO }
                .filterIsInstance<VideoRenderer>()
        }
        // The collected renderers are toggled on the playback thread, after their lookup on the
        // app thread has finished.
        runOnPlaybackThread {
            videoRenderers.forEach {
                it.setEnabled(enabled)
            }
        }
    }

    override fun setSeekParameters(value: SeekParameters) =
        runOnAppThread { player.seekParameters = value }

    override fun setTrackTypesDisabled(trackTypes: Set<Int>) {
        setTrackTypeDisabledState(trackTypes, true)
    }

    override fun setTrackTypesEnabled(trackTypes: Set<Int>) {
        setTrackTypeDisabledState(trackTypes, false)
    }

    private fun setTrackTypeDisabledState(trackTypes: Set<Int>, disabled: Boolean) {
        // An empty set returns without rebuilding or reassigning the track selection parameters.
        if (trackTypes.isEmpty()) return

        runOnAppThread {
            // Starts from the current parameters, so settings other than the disabled track types
            // are kept.
            val params = player.trackSelectionParameters.buildUpon()
            trackTypes.forEach { trackType ->
                params.setTrackTypeDisabled(trackType, disabled)
            }
            player.trackSelectionParameters = params.build()
        }
    }

    override fun setVideoFrameMetadataListener(listener: VideoFrameMetadataListener) {
        if (isReleased) return
        runOnAppThread { player.setVideoFrameMetadataListener(listener) }
    }

    override fun setVideoSurface(surface: Surface?) {
        // Storing one output clears the other two, keeping the at-most-one rule.
        videoSurface = surface
        surfaceHolder = null
        textureView = null
        runOnAppThread { player.setVideoSurface(surface) }
    }

    override fun setVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        this.surfaceHolder = surfaceHolder
        videoSurface = null
        textureView = null
        runOnAppThread { player.setVideoSurfaceHolder(surfaceHolder) }
    }

    override fun setVideoTextureView(textureView: TextureView?) {
        this.textureView = textureView
        videoSurface = null
        surfaceHolder = null
        runOnAppThread { player.setVideoTextureView(textureView) }
    }

    override fun setVolume(volume: Float) =
        runOnAppThread { player.volume = volume.coerceIn(0f, 1f) }

    override fun stop() = runOnAppThread {
        player.stop()
        // Stopping does not reset playWhenReady, so it is cleared explicitly and a later prepare
        // will not start playback on its own.
        setPlayWhenReady(false)
    }

    // Blocks the caller until the function has run on the player's application thread.
    private fun <T> runOnAppThread(function: () -> T): T {
        // The immediate variant of the dispatcher is used, so a nested call such as the one in
        // stop runs in place instead of waiting on the thread that is already blocked running it.
        return runBlocking(appThreadDispatcher.immediate) { function() }
    }

    // Suspends the caller while the function runs on the player's playback thread.
    private suspend fun <T> runOnPlaybackThread(function: () -> T): T {
        // Not an immediate dispatcher, so the work is always posted to the playback looper and the
        // caller resumes when it completes.
        return withContext(playbackThreadDispatcher) { function() }
    }

    private fun releasePlayer() {
        // Listeners are detached before the player is released.
        removeAllListeners()
        runOnAppThread { player.release() }
    }

    private fun addAllListeners() {
        // Re-registers every listener currently held in the wrapper's sets.
        analyticsListeners.forEach { player.addAnalyticsListener(it) }
        playerListeners.forEach { player.addListener(it) }
    }

    private fun removeAllListeners() {
        analyticsListeners.forEach { player.removeAnalyticsListener(it) }
        playerListeners.forEach { player.removeListener(it) }
    }

    override fun setMediaSources2(
        mediaSourceList: List<MediaSource>,
        useLazyPreparation: Boolean
    ) {
        // Lazy mode, playlist replacement and prepare run as one app-thread task, so the new mode
        // applies to this playlist.
        runOnAppThread {
            player.setUseLazyPreparation(useLazyPreparation)
            player.setMediaSources(mediaSourceList)
            player.prepare()
        }
    }

    override fun removeMediaItem2(index: Int) =
        runOnAppThread {
            player.removeMediaItem(index)
        }

    override fun clearMediaItems() {
        runOnAppThread {
            player.clearMediaItems()
        }
    }

    // Seeks with temporary seek parameters and restores the previous ones afterwards.
    override fun seekWithParameters(positionMs: Long, seekParameters: SeekParameters) {
        // Because all three steps run in one app-thread task, no other wrapper call routed through
        // that thread can run between the temporary parameters and their restore.
        runOnAppThread {
            val oldSeekParameters = player.seekParameters
            player.seekParameters = seekParameters
            player.seekTo(positionMs)
            player.seekParameters = oldSeekParameters
        }
    }

    override fun seekTo(mediaItemIndex: Int, positionMs: Long) {
        runOnAppThread {
            player.seekTo(mediaItemIndex, positionMs)
        }
    }

    /**
     * Queried on the playback thread, because the speed control is the one handed to the player
     * builder.
     */
    override suspend fun getSafeOffsetUs2(): Long = runOnPlaybackThread {
        livePlaybackSpeedControl.getSafeOffsetUs()
    }

    override suspend fun getIdealTargetLiveOffsetUs(): Long = runOnPlaybackThread {
        livePlaybackSpeedControl.idealTargetLiveOffsetUs
    }

    override suspend fun setTargetLiveOffsetUs(offsetUs: Long) {
        // Sets an override of the target live offset in microseconds on the shared speed control.
        runOnPlaybackThread { livePlaybackSpeedControl.setTargetLiveOffsetOverrideUs(offsetUs) }
    }

    /**
     * Called at the end of release, after the listeners have been removed from the player.
     */
    private fun clearListenerSets() {
        analyticsListeners = emptySet()
        playerListeners = emptySet()
    }
}
