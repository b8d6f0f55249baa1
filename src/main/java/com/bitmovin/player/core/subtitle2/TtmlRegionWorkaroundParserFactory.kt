/*
 * Wraps another subtitle parser factory and takes over TTML. For TTML it claims support, asks for
 * merged cue replacement and builds its own parser; every other format goes to the wrapped
 * factory.
 */
package com.bitmovin.player.core.subtitle2

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.UnstableApi
import androidx.media3.extractor.text.SubtitleParser
import com.bitmovin.player.core.ttml.TtmlSubtitleParser

@UnstableApi
internal class TtmlRegionWorkaroundParserFactory(
    private val subtitleParserFactory: SubtitleParser.Factory,
    private val shouldApplyTtmlRegionWorkaround: () -> Boolean,
) : SubtitleParser.Factory {

    override fun supportsFormat(format: Format): Boolean {
        return when (format.sampleMimeType) {
            // TTML is supported even when the wrapped factory would reject it.
            MimeTypes.APPLICATION_TTML,
            -> true

            else -> subtitleParserFactory.supportsFormat(format)
        }
    }

    override fun getCueReplacementBehavior(format: Format): Int {
        return when (format.sampleMimeType) {
            MimeTypes.APPLICATION_TTML -> Format.CUE_REPLACEMENT_BEHAVIOR_MERGE
            else -> subtitleParserFactory.getCueReplacementBehavior(format)
        }
    }

    override fun create(format: Format): SubtitleParser {
        // The workaround predicate is passed on without being called, so the factory itself never
        // evaluates it.
        return when (format.sampleMimeType) {
            // TTML is handled by the parser that can apply the region workaround
            MimeTypes.APPLICATION_TTML -> TtmlSubtitleParser(shouldApplyTtmlRegionWorkaround)
            else -> subtitleParserFactory.create(format)
        }
    }
}
