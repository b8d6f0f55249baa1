/*
 * Fetches a thumbnail track's bytes through the ThumbnailSource, parses them with the
 * ThumbnailParser and wraps the result as one SingleQualityThumbnailTrack. A loading failure, or a
 * parse error thrown as IOException or IllegalArgumentException, is reported to the
 * DeficiencyService2 and yields an empty list instead of propagating.
 */
package com.bitmovin.player.core.thumbnail2

import androidx.media3.common.ParserException
import androidx.media3.extractor.text.SubtitleDecoderException

import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.deficiency.DeficiencyService2
import com.bitmovin.player.core.thumbnail.SourceRequest
import com.bitmovin.player.core.thumbnail.ThumbnailLoaderResult
import com.bitmovin.player.core.thumbnail.ThumbnailSource
import com.bitmovin.player.core.thumbnail.ThumbnailTrack2

import java.io.IOException

internal class ThumbnailTrackLoader(
    private val loader: ThumbnailSource,
    private val webVttThumbnailParser: ThumbnailParser,
    private val deficiencyService: DeficiencyService2,
) {

    suspend fun loadThumbnails(request: SourceRequest.TrackRequest): List<ThumbnailTrack2> {
        when (val result = loader.load(request.url)) {
            is ThumbnailLoaderResult.Success -> {
                return try {
                    val thumbnails = webVttThumbnailParser.parse(result.data, request.url)
                    val thumbnailTrack = ThumbnailTrack2.SingleQualityThumbnailTrack(thumbnails)
                    listOf(thumbnailTrack)
                } catch (e: IOException) {
                    reportError(e)
                    listOf()
                } catch (e: IllegalArgumentException) {
                    reportError(e)
                    listOf()
                }
            }
            is ThumbnailLoaderResult.Failure -> {
                // The source has already built the warning, so it is forwarded unchanged.
                deficiencyService.report(result.warning)
                return listOf()
            }
        }
    }

    /**
     * Picks the warning from the exception's cause, not the exception itself. A decoder or parser
     * exception held as the cause gives UnsupportedCodecOrFormat with the cause's message;
     * WebVttThumbnailParser wraps SubtitleDecoderException this way. Anything else, including an
     * exception with no cause, gives ThumbnailLoadingFailed.
     */
    private fun reportError(e: Exception) {
        val event = when (val cause = e.cause) {
            is SubtitleDecoderException,
            is ParserException,
            -> SourceEvent.Warning(
                SourceWarningCode.UnsupportedCodecOrFormat,
                "Could not parse thumbnail track: ${cause?.message}",
            )
            else ->
                SourceEvent.Warning(
                    SourceWarningCode.ThumbnailLoadingFailed,
                    "Could not load thumbnail track",
                )
        }
        deficiencyService.report(event)
    }
}
