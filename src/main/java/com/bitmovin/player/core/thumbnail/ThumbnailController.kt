/*
 * Supplies thumbnails for one source and decides where they come from. A thumbnail track
 * configured on the source wins: once its load starts, the timeline-driven path and the DASH path
 * in getThumbnail are switched off. Otherwise, each loading-state update and each player timeline
 * change looks at the source's window, and a new HLS manifest triggers parsing of its image-stream
 * tags and a playlist load. Loads append results to the thumbnail timeline store, which
 * getThumbnail queries. Calling dispose detaches the listener, cancels every coroutine and empties
 * the store.
 */
package com.bitmovin.player.core.thumbnail

import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.hls.HlsManifest
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.dash.DashBaseUrlRetrievalStrategy
import com.bitmovin.player.core.deficiency.DeficiencyService2
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.findWindowForSource
import com.bitmovin.player.core.exoplayer.getDashManifestForSource
import com.bitmovin.player.core.exoplayer.getPeriodIndexAtPosition
import com.bitmovin.player.core.hlsthumbnail.HlsPlaylistLoader
import com.bitmovin.player.core.hls.HlsPlaylistParser
import com.bitmovin.player.core.hls.ImageStreamParseResult
import com.bitmovin.player.core.model.SourceProvider
import com.bitmovin.player.core.providers.DashThumbnailTranslator
import com.bitmovin.player.core.providers.ThumbnailRetrievalResult
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.source2.collectLoadingState
import com.bitmovin.player.core.thumbnail2.ThumbnailTrackLoader
import com.bitmovin.player.core.util.DeviceInformationProvider
import com.bitmovin.player.core.util.RendererReportProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class ThumbnailController(
    private val sourceId: String,
    scopeProvider: ScopeProvider,
    private val store: SourceStore,
    private val eventEmitter: EventEmitter3,
    private val sourceProvider: SourceProvider,
    private val playerConfig: PlayerConfig,
    private val exoPlayer: ExoPlayerWrapper,
    private val deviceInformationProvider: DeviceInformationProvider,
    private val deficiencyService: DeficiencyService2,
    private val thumbnailTimelineStore: ThumbnailTimelineStore,
    private val webVttThumbnailTrackParser: ThumbnailTrackLoader,
    private val impThumbnailParser: HlsPlaylistLoader,
    private val dashThumbnailTranslator: DashThumbnailTranslator,
    private val hlsManifestParser: RendererReportProcessor,
    private val dashBaseUrlRetrievalStrategy: DashBaseUrlRetrievalStrategy,
) : ThumbnailProvider {
    /**
     * Every coroutine here runs in this scope, including the loading-state collection, so
     * cancelling it in dispose stops all of them.
     */
    private val mainScope: CoroutineScope = scopeProvider.createMainScope()
    /**
     * The track load currently in flight; each loadTrack call cancels it and replaces it.
     */
    private var loadJob: Job? = null
    /**
     * The HLS manifest seen at the last handled timeline, or null when the window was missing or
     * not HLS; it lets repeat events carrying an equal manifest return early.
     */
    private var hlsManifest: HlsManifest? = null
    /**
     * Becomes true only after a configured track with a url starts loading, and nothing resets it.
     */
    private var thumbnailTrackConfigured = false

    /**
     * Re-evaluates the source's window on every timeline change the player reports.
     */
    private val playerListener = object : Player.Listener {
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            handleTimeline(timeline)
        }
    }

    init {
        // The order matters: the configured track is applied first, so when one exists the flag is
        // already true and handleTimeline returns at once.
        collectLoadingState(store.getSourceState(), mainScope) {
            applyConfiguredThumbnailTrack()
            handleTimeline(exoPlayer.currentTimeline)
        }
        exoPlayer.addListener(playerListener)
    }

    /**
     * Does nothing without a configured track; a track with a null url emits a warning and leaves
     * the flag false, so manifest-derived thumbnails can still load.
     */
    private fun applyConfiguredThumbnailTrack() {
        sourceProvider.getSource(sourceId).config.thumbnailTrack?.let { thumbnailTrack ->
            if (thumbnailTrack.url == null) {
                eventEmitter.emit(
                    SourceEvent.Warning(
                        code = SourceWarningCode.ThumbnailLoadingFailed,
                        message = "Thumbnail track was provided without an url.",
                    )
                )
                return
            }
            loadTrack(SourceRequest.TrackRequest(thumbnailTrack.url))
            thumbnailTrackConfigured = true
        }
    }

    /**
     * True only when the source's current loading state is Unloaded, which blocks timeline
     * handling.
     */
    private fun isUnloaded(): Boolean {
        return store.getSourceState().loadingState.value == LoadingState.Unloaded
    }

    private fun loadImageStreams(manifest: HlsManifest) {
        mainScope.launch {
            // Keeps only tags whose text contains the image-stream marker; every other playlist
            // tag is ignored.
            val imageStreamTags = manifest.multivariantPlaylist.tags.filter { it.contains("#EXT-X-IMAGE-STREAM-INF") }

            // A tag that fails to parse is reported to the deficiency service and dropped, so the
            // list may be empty; loadTrack is still called with it.
            val hlsImageStreams = imageStreamTags
                .mapNotNull { tag ->
                    when (val result = HlsPlaylistParser.parseImageStream(hlsManifestParser, tag)) {
                        is ImageStreamParseResult.Success -> result.imageStream
                        is ImageStreamParseResult.Failure -> {
                            deficiencyService.report(result.warning)
                            null
                        }
                    }
                }

            loadTrack(
                SourceRequest.PlaylistRequest(
                    manifest.multivariantPlaylist.baseUri,
                    hlsImageStreams,
                )
            )
        }
    }

    /**
     * Example: two timeline changes with equal manifests load once, and a timeline with no window
     * or a non-HLS window sets hlsManifest to null and loads nothing.
     */
    private fun handleTimeline(timeline: Timeline) {
        if (thumbnailTrackConfigured || isUnloaded()) return

        val window = timeline.findWindowForSource(sourceId)
        val windowManifest = window?.manifest as? HlsManifest
        if (hlsManifest == windowManifest) return

        // The manifest is recorded before the skip check, so a skipped window is not checked again
        // until its manifest changes.
        hlsManifest = windowManifest
        if (window != null && ExplorerUiState.shouldSkipWindow(window, playerConfig.tweaksConfig)) return

        hlsManifest?.let { manifest ->
            loadImageStreams(manifest)
        }
    }

    private fun loadTrack(request: SourceRequest) {
        // cancel any previous loading
        loadJob?.cancel()
        // Clearing before the new load starts means getThumbnail finds nothing from the old track
        // while the new one loads.
        thumbnailTimelineStore.clear()
        loadJob = mainScope.launch {
            val thumbnails = when (request) {
                is SourceRequest.TrackRequest -> webVttThumbnailTrackParser.loadThumbnails(request)
                is SourceRequest.PlaylistRequest -> impThumbnailParser.loadSegments(request)
            }
            // Appends rather than replaces, which is why the store is cleared before each load.
            thumbnailTimelineStore.addThumbnails(thumbnails)
        }
    }

    override fun dispose() {
        exoPlayer.removeListener(playerListener)
        mainScope.cancel()
        thumbnailTimelineStore.clear()
    }

    /**
     * DASH sources without a configured track are answered straight from the manifest. Other
     * sources are answered from the store.
     */
    override fun getThumbnail(time: Double): Thumbnail? {
        val playbackTimeProvider = deviceInformationProvider.getPlaybackTimeProvider()
        if (!thumbnailTrackConfigured) {
            val currentTimeline = exoPlayer.currentTimeline
            val dashManifest = currentTimeline.getDashManifestForSource(sourceId)
            if (dashManifest != null) {
                // A time that maps to no period of this source yields null without consulting the
                // store.
                val periodIndex = currentTimeline.getPeriodIndexAtPosition(time, sourceId) ?: return null
                return dashThumbnailTranslator.retrieveThumbnail(
                    time,
                    playbackTimeProvider,
                    dashManifest,
                    periodIndex,
                    dashBaseUrlRetrievalStrategy::selectBaseUrl,
                ).let { result ->
                    when (result) {
                        is ThumbnailRetrievalResult.Failure -> {
                            // A failed translation is reported as a warning and yields null, not a
                            // store lookup.
                            deficiencyService.report(SourceEvent.Warning(
                                code = SourceWarningCode.ThumbnailParsingFailed,
                                message = result.message
                            ))
                            null
                        }

                        is ThumbnailRetrievalResult.Success -> {
                            result.message
                        }
                    }
                }
            }
        }

        return thumbnailTimelineStore.findThumbnail(time, playbackTimeProvider)
    }
}
