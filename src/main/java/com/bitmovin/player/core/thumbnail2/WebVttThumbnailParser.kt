/*
 * Parses WebVTT bytes with media3's WebvttParser, collecting all cues. It maps each cue to a
 * Thumbnail in cue order and drops cues whose text yields none.
 */
package com.bitmovin.player.core.thumbnail2

import androidx.media3.extractor.text.SubtitleDecoderException
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.text.webvtt.WebvttParser

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.subtitle.SubtitleCueCollector

import java.io.IOException

internal class WebVttThumbnailParser(private val webVttDecoder: WebvttParser) : ThumbnailParser {
    @Throws(IOException::class)
    override fun parse(bytes: ByteArray, uri: String): List<Thumbnail> {
        try {
            val cues = SubtitleCueCollector.collectCues {
                webVttDecoder.parse(bytes, SubtitleParser.OutputOptions.allCues(), it)
            }
            val out = mutableListOf<Thumbnail>()
            for (cue in cues) {
                val thumbnail = createThumbnail(cue, uri)
                if (thumbnail != null) {
                    out.add(thumbnail)
                }
            }

            return out
        } catch (e: SubtitleDecoderException) {
            // Keeping the decoder exception as the cause lets ThumbnailTrackLoader report an
            // unsupported format rather than a loading failure.
            throw IOException(e)
        }
    }
}
