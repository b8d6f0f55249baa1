/*
 * Builds an AdBreak2 from a loosely typed ad config map by turning its adBreakTime string into a
 * scheduled time and a position label. createAdBreak only forwards to parseAdBreak, which reports
 * an unparsable time through the deficiency listener instead of throwing.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import java.util.Locale
import java.util.UUID

internal object AdBreakFactory {

    fun createAdBreak(
        adConfig: Map<*, *>,
        contentDuration: Double?,
        deficiencyListener: (code: PlayerWarningCode, message: String) -> Unit
    ): AdBreak2 {
        return parseAdBreak(
            adConfig,
            contentDuration,
            deficiencyListener = deficiencyListener
        )
    }

    private fun parseAdBreak(
        adConfig: Map<*, *>,
        contentDuration: Double?,
        deficiencyListener: (code: PlayerWarningCode, message: String) -> Unit
    ): AdBreak2 {
        // A missing key gives null and so a pre-roll at 0.0, but a non-string value under
        // adBreakTime makes this cast throw.
        val adBreakTimeString: String? =
            adConfig["adBreakTime"] as String?

        val (adScheduledTime, adPositionIdentifier) = when {
            adBreakTimeString != null -> {
                val adScheduledTime = try {
                    adBreakTimeString.toDouble()
                } catch (e: NumberFormatException) {
                    deficiencyListener(
                        PlayerWarningCode.AdvertisingGeneral,
                        "Couldn't convert adBreakTime string to double. " +
                                "Value: $adBreakTimeString"
                    )
                    // After the warning, a bad string falls back to 0.0 and becomes a pre-roll.
                    0.0
                }
                // 0.0 gives "pre" and -1.0 gives "post" at the content duration; any other value,
                // e.g. "12.5", gives 12.5 with position "12.500000", since %f prints six decimals
                // and Locale.ROOT keeps the dot.
                when (adScheduledTime) {
                    0.0 -> adScheduledTime to "pre"
                    -1.0 -> (contentDuration ?: Double.MIN_VALUE) to "post"
                    else -> adScheduledTime to String.format(Locale.ROOT, "%f", adScheduledTime)
                }
            }
            else -> 0.0 to "pre"
        }

        // Each call gets a new random UUID, so breaks built from the same config get different
        // ids.
        return AdBreak2(
            id = UUID.randomUUID().toString(),
            scheduledTime = adScheduledTime,
            position = adPositionIdentifier,
            adTag = AdTag("", AdTagType.Vast)
        )
    }
}
