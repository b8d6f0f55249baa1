/*
 * Turns a media playlist's EXT-X-DATERANGE tags into date range metadata. Each tag goes through
 * the tag parser, then the resolver fills in END-ON-NEXT durations over the whole parsed list.
 */
package com.bitmovin.player.core.hlsdaterange

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

internal class DateRangeMetadataParser(
    private val dateRangeTagParser: DateRangeTagParser,
    private val dateRangeDurationResolver: DateRangeResolver,
) : DateRangeParser {
    override fun parse(mediaPlaylist: HlsMediaPlaylist): DateRangeParseResult {
        val tags = mediaPlaylist.getDateRangeTags()
        // Tags are rejected without a program date time. A playlist with no tags still succeeds
        // with an empty list.
        if (tags.isNotEmpty() && !mediaPlaylist.hasProgramDateTime) {
            return DateRangeParseResult.Error("Date range metadata without \"EXT-X-PROGRAM-DATE-TIME\" is not supported.")
        }

        val metadata = mutableListOf<DateRangeMetadata>()
        tags.forEach { tag ->
            when (val result = dateRangeTagParser.parseTag(tag)) {
                is DateRangeTagParseResult.Success -> {
                    metadata += result.metadata
                }
                is DateRangeTagParseResult.Failure -> {
                    // The first failing tag aborts the whole parse and discards the tags already
                    // parsed.
                    return DateRangeParseResult.Error(result.message)
                }
            }
        }

        return DateRangeParseResult.Success(
            dateRangeDurationResolver.resolveEndOnNext(metadata),
        )
    }
}
