/*
 * Helpers for DASH thumbnail tracks: a test for whether a time falls in a period, and the tile
 * grid read from a representation's essential property.
 */
package com.bitmovin.player.core.providers

import androidx.media3.common.C
import androidx.media3.exoplayer.dash.manifest.Representation
import com.bitmovin.player.core.parsing.splitDimensions
import com.bitmovin.player.core.util.MicrosToSecondsConverter

internal object DashThumbnailUtils {

    /**
     * List of supported DASH thumbnail tile schemes.
     */
    private val DASH_THUMBNAIL_SCHEMES = listOf(
        "http://dashif.org/thumbnail_tile",
        "http://dashif.org/guidelines/thumbnail_tile"
    )

    /**
     * Both bounds are inclusive, and an unset duration leaves the period open-ended. For example,
     * start 10.0 with a duration of 5,000,000 µs accepts times from 10.0 through 15.0.
     */
    fun isWithinPeriod(
        time: Double,
        periodStartTimeSeconds: Double,
        periodDurationUs: Long
    ) = time >= periodStartTimeSeconds &&
        (periodDurationUs == C.TIME_UNSET || time <= periodStartTimeSeconds + MicrosToSecondsConverter.convert(
            micros = periodDurationUs
        ))

    fun getTileGrid(representation: Representation): Pair<Int, Int> = parseTileGrid(representation)

    private fun parseTileGrid(representation: Representation): Pair<Int, Int> =
        representation.essentialProperties.firstOrNull {
            DASH_THUMBNAIL_SCHEMES.contains(it.schemeIdUri)
        }?.value
            ?.splitDimensions()
            ?.let { gridSize ->
                gridSize.first().toInt() to gridSize.last().toInt()
            }
            ?: (1 to 1)
}
