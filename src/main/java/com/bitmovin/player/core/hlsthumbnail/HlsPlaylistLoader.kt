/*
 * Loads the media playlists named in a thumbnail source request and turns each one into an
 * adaptive thumbnail track. loadSegments resolves each entry URL against the request URL and
 * fetches it through the ThumbnailSource on the main dispatcher. parseManifest then parses the
 * fetched bytes on the default dispatcher. A failed fetch or a failed parse is reported to the
 * deficiency service as a warning and that entry is dropped, so the result holds only manifests
 * that both loaded and parsed. Parsing reads the lines once, collecting tags into a draft that the
 * next URI line consumes, and passes each segment to ConsentsState.expandSegment.
 */
package com.bitmovin.player.core.hlsthumbnail

import android.net.Uri
import androidx.media3.common.util.ParsableByteArray
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.deficiency.DeficiencyService2
import com.bitmovin.player.core.hls.PlaybackTimeProvider
import com.bitmovin.player.core.hls.RendererReportProcessor
import com.bitmovin.player.core.hls.UriUtils
import com.bitmovin.player.core.thumbnail.ThumbnailLoaderResult
import com.bitmovin.player.core.thumbnail.ThumbnailRequest.SourceRequest
import com.bitmovin.player.core.thumbnail.ThumbnailSource
import com.bitmovin.player.core.thumbnail.ThumbnailTrackData.AdaptiveThumbnailTrack
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

internal class HlsPlaylistLoader(
    private val scopeProvider: ScopeProvider,
    private val loader: ThumbnailSource,
    private val deficiencyService: DeficiencyService2,
    private val hlsManifestParser: RendererReportProcessor,
) {
    /**
     * Returns tracks in request order and leaves out failed entries. An empty segments list gives
     * an empty list.
     */
    suspend fun loadSegments(request: SourceRequest): List<AdaptiveThumbnailTrack> = withContext(scopeProvider.dispatchers.main) {
        val basePlaylistUrl = UriUtils.toUri(request.url).let { ConsentsState.getDirectory(it) }

        val segmentResults = request.segments.map { segment ->
            fetchManifest(ConsentsState.toAbsolute(UriUtils.toUri(segment.url), basePlaylistUrl))
        }.awaitAll()

        val adaptiveTracks = mutableListOf<AdaptiveThumbnailTrack>()
        // zip pairs each fetch result with its request entry by index. This holds because
        // segmentResults was built by mapping request.segments in the same order.
        segmentResults.zip(request.segments).forEach { (segmentManifest, segment) ->
            segmentManifest ?: return@forEach

            val absSegmentManifestUrl = ConsentsState.getDirectory(UriUtils.toUri(segment.url))
            // This URI is passed to ConsentsState.expandSegment for every segment parsed from this
            // entry's manifest.
            val absSegmentUrl = ConsentsState.toAbsolute(absSegmentManifestUrl, basePlaylistUrl)

            when (val result = parseManifest(absSegmentUrl, segment.timeProvider, segmentManifest)) {
                is ManifestParseResult.Success -> adaptiveTracks.add(AdaptiveThumbnailTrack(result.data, segment.timeProvider))
                is ManifestParseResult.Failure -> deficiencyService.report(result.warning)
            }
        }
        return@withContext adaptiveTracks
    }

    private suspend fun fetchManifest(uri: Uri) = withContext(scopeProvider.dispatchers.main) {
        async {
            val result = loader.load(uri.toString())
            // A failure yields null instead of throwing, so one failed load still lets the
            // remaining entries be processed. loadSegments skips the null results.
            return@async when (result) {
                is ThumbnailLoaderResult.Success -> result.data
                is ThumbnailLoaderResult.Failure -> {
                    deficiencyService.report(result.warning)
                    null
                }
            }
        }
    }

    private suspend fun parseManifest(
        uri: Uri,
        timeProvider: PlaybackTimeProvider,
        data: ByteArray,
    ) = withContext(scopeProvider.dispatchers.default) {
        // Reads the bytes line by line. The first line must be the #EXTM3U header, or the whole
        // manifest fails.
        val extM3U = ParsableByteArray().apply { reset(data) }
        val header = extM3U.readLine()?.trim()?.toString()
        if (header.isNullOrBlank() || !header.startsWith("#EXTM3U")) {
            return@withContext ManifestParseResult.Failure(
                SourceEvent.Warning(
                    SourceWarningCode.UnsupportedCodecOrFormat,
                    message = "Missing playlist header.",
                ),
            )
        }

        var currentStartTime = 0.0
        val segments = mutableListOf<PlaylistSegment>()
        var segmentDraft = SegmentDraft()
        var isPlaylistComplete = false

        // The loop stops at #EXT-X-ENDLIST or at the end of the data. Tags not matched below are
        // ignored.
        while (!isPlaylistComplete) {
            val line = extM3U.readLine() ?: break
            val trimmedLine = line.trim().toString()
            if (trimmedLine.isBlank()) continue

            when {
                // Tag lines fill the draft for the next URI line. A repeated tag before that URI
                // overwrites the earlier value.
                trimmedLine.startsWith("#EXTINF") -> {
                    segmentDraft.duration = ConsentsState.parseExtInf(trimmedLine)
                }
                trimmedLine.startsWith("#EXT-X-TILES") -> {
                    segmentDraft.tiles = ConsentsState.parseTiles(hlsManifestParser, trimmedLine)
                }
                trimmedLine.startsWith("#EXT-X-GAP") -> {
                    segmentDraft.isGap = true
                }
                trimmedLine.startsWith("#EXT-X-PLAYLIST-TYPE") -> {
                    val playlistType = ConsentsState.parsePlaylistType(trimmedLine)
                    // only VOD playlists are supported
                    if (playlistType != 1) { // 1 == VOD
                        return@withContext ManifestParseResult.Failure(
                            SourceEvent.Warning(
                                SourceWarningCode.UnsupportedCodecOrFormat,
                                message = "Only VOD playlist type is supported.",
                            ),
                        )
                    }
                }
                // Any line not starting with # is taken as a segment URI. The ENDLIST branch is
                // still reached because that tag starts with #. For example, durations 4.0 and 6.0
                // give start times 0.0 and 4.0 and leave currentStartTime at 10.0.
                !trimmedLine.startsWith("#") -> {
                    val segment = PlaylistSegment(
                        timeSeconds = currentStartTime,
                        duration = segmentDraft.duration,
                        tiles = segmentDraft.tiles,
                        url = trimmedLine,
                        isGap = segmentDraft.isGap,
                    )
                    segments.add(segment)
                    currentStartTime += segmentDraft.duration
                    // A fresh draft keeps one segment's tags from carrying over into the next
                    // segment.
                    segmentDraft = SegmentDraft()
                }
                trimmedLine.startsWith("#EXT-X-ENDLIST") -> isPlaylistComplete = true
            }
        }

        // Each parsed segment may expand into several entries through ConsentsState.expandSegment,
        // which uses this track's time provider and the manifest URI.
        val expandedSegments = segments.flatMap { segment ->
            ConsentsState.expandSegment(segment, timeProvider, uri)
        }
        return@withContext ManifestParseResult.Success(expandedSegments)
    }
}
