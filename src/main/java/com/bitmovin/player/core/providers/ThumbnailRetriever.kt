/*
 * Picks the DASH image representation whose tile size is nearest the requested resolution. It then
 * finds the segment covering the requested time in the given period and hands the tile and segment
 * details to the thumbnail creator. An invalid period index, a time outside the period, or no
 * usable representation each come back as a Failure. A period without an image adaptation set
 * yields Success with a null thumbnail.
 */
package com.bitmovin.player.core.providers

import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.dash.manifest.BaseUrl
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.Representation
import com.bitmovin.player.core.thumbnail.ThumbnailCreator
import com.bitmovin.player.core.thumbnail.ThumbnailSegmentData
import com.bitmovin.player.core.thumbnail.TileData
import com.bitmovin.player.core.util.MicrosToSecondsConverter
import com.bitmovin.player.core.util.Resolution
import com.bitmovin.player.core.util.TimeConversions
import com.bitmovin.player.core.util.distance
import com.google.common.collect.ImmutableList

internal class ThumbnailRetriever(
    private val thumbnailFactory: ThumbnailCreator
) {
    fun retrieveThumbnail(
        time: Double,
        requestedResolution: Resolution,
        manifest: DashManifest,
        periodIndex: Int,
        selectBaseUrl: (ImmutableList<BaseUrl>) -> String
    ): ThumbnailResult {
        if (periodIndex < 0 || periodIndex >= manifest.periodCount) {
            return ThumbnailResult.Failure(
                "Unable to retrieve DASH image adaptation thumbnail: Invalid period index."
            )
        }

        val period = manifest.getPeriod(periodIndex)
        // A missing image track is not an error; the caller gets Success(null).
        val imageAdaptationSet = period.adaptationSets.firstOrNull { it.type == C.TRACK_TYPE_IMAGE }
            ?: return ThumbnailResult.Success(null)

        // Only multi-segment representations with an image container MIME type qualify, since the
        // segment lookup below uses their segment indexing.
        val representations = imageAdaptationSet.representations
            .filterIsInstance<Representation.MultiSegmentRepresentation>()
            .filter { MimeTypes.isImage(it.format.containerMimeType) }

        val segmentPeriodDurationUs = manifest.getPeriodDurationUs(periodIndex)
        // An unset availability start counts as zero. For example, period.startMs 30000 with no
        // availability start gives a period start of 30.0 seconds.
        val availabilityStartTimeMs = manifest.availabilityStartTimeMs.takeIf { it != C.TIME_UNSET }
        val startTimeOffsetSeconds =
            availabilityStartTimeMs?.let { TimeConversions.msToSeconds(it) } ?: 0.0
        val segmentPeriodStartTimeSeconds =
            startTimeOffsetSeconds + TimeConversions.msToSeconds(period.startMs)

        if (!DashThumbnailUtils.isWithinPeriod(
                time,
                segmentPeriodStartTimeSeconds,
                segmentPeriodDurationUs
            )
        ) {
            return ThumbnailResult.Failure(
                "Unable to retrieve DASH image adaptation thumbnail: Requested time $time is not within a period."
            )
        }

        val tileSizeThumbnailResolution =
            representations.map { representation ->
                val (horizontalTiles, verticalTiles) = DashThumbnailUtils.getTileGrid(
                    representation
                )
                // Integer division splits the sprite into tiles. For example, a 1600x900 image
                // with a 10x5 grid gives 160x180 tiles.
                val tileResolution = Resolution(
                    width = representation.format.width / horizontalTiles,
                    height = representation.format.height / verticalTiles
                )
                tileResolution to representation
            }.minByOrNull { it.first.distance(requestedResolution) }
                ?: return ThumbnailResult.Failure(
                    "Unable to retrieve DASH image adaptation thumbnail: No valid representation in image adaptation."
                )

        return tileSizeThumbnailResolution.let { (tileResolution, representation) ->
            val segmentRelativeStartTimeMs = TimeConversions.secondsToMs(
                seconds = time,
            ) - TimeConversions.secondsToMs(seconds = segmentPeriodStartTimeSeconds)
            val selectedSegmentIndex = representation.getSegmentNum(
                segmentRelativeStartTimeMs * 1000,
                segmentPeriodDurationUs,
            )

            // Segment times from the representation are period-relative, so the period start is
            // added back to put them on the same timeline as time.
            val segmentStartTimeSeconds = segmentPeriodStartTimeSeconds +
                MicrosToSecondsConverter.convert(representation.getTimeUs(selectedSegmentIndex))
            // C.TIME_UNSET is passed as the period duration here, while getSegmentNum above
            // received the real period duration.
            val segmentDurationSeconds = MicrosToSecondsConverter.convert(
                representation.getDurationUs(
                    selectedSegmentIndex,
                    C.TIME_UNSET,
                )
            )
            // The grid is parsed again here; it matches the one used to compute tileResolution.
            val tileGridSize = DashThumbnailUtils.getTileGrid(representation)
            val selectedSegment = representation.getSegmentUrl(
                selectedSegmentIndex
            )

            // Resolving the segment URL against the selected base URL
            val relativeDownloadLocation = selectedSegment.resolveUriString(
                selectBaseUrl(representation.baseUrls)
            )

            // The creator receives the tile size and grid, plus the segment's absolute start, its
            // duration and its download location.
            ThumbnailResult.Success(
                thumbnailFactory.createThumbnail(
                    time = time,
                    tileData = TileData(
                        res = tileResolution,
                        horizontalTiles = tileGridSize.first,
                        verticalTiles = tileGridSize.second,
                    ),
                    segmentData = ThumbnailSegmentData(
                        startTimeSeconds = segmentStartTimeSeconds,
                        durationSeconds = segmentDurationSeconds,
                        downloadLocation = relativeDownloadLocation,
                    )
                )
            )
        }
    }
}
