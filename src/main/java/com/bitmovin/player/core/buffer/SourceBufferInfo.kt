/*
 * Reports buffered positions in seconds for one source by reading the loader most recently created
 * by the factory. The video buffered position backs getBufferedAhead and the video start backs
 * getBufferedFrom. The audio position backs getBufferedUpTo and the audio start backs
 * getBufferedBehind. Raw microsecond values go through toValidTime, which maps the two sentinels
 * to the store's buffer end or null. adjustForTimeOffset then shifts the value by the ad-group and
 * window offsets before it is converted to seconds. During ads, or with no loader, the ahead and
 * up-to getters fall back to the player position, while the behind and from getters return null.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.core.time.MicrosToSecondsConverter
import com.bitmovin.player.core.time.TimeConversions
import com.bitmovin.player.core.media.TrackTypeLoaderFactory
import com.bitmovin.player.core.media.TrackTypeSequenceableLoader
import com.bitmovin.player.core.source2.SourceStore
import com.bitmovin.player.core.source2.getBufferEndSeconds

internal class SourceBufferInfo(
    private val sourceId: String,
    private val sourceStore: SourceStore,
    private val loaderFactory: TrackTypeLoaderFactory
) : BufferInfo {

    /**
     * Re-read on each access, so every call sees the factory's latest loader; callers copy it into
     * a local so the null check and the later use refer to the same instance.
     */
    private val loader: TrackTypeSequenceableLoader?
        get() = loaderFactory.lastCreatedLoader

    /**
     * For the active source, window start offset plus period position is used; for any other
     * source, the time-unset sentinel makes toValidTime return null.
     */
    private fun getTimestampForActiveSource(activeSourceId: String, exoPlayerInfo: ExoPlayerInfo): Long? {
        return toValidTime(
            if (activeSourceId == sourceId) {
                TimeConversions.toMicros(exoPlayerInfo.windowStartOffset + exoPlayerInfo.periodPosition)
            } else {
                Long.MIN_VALUE + 1 // time unset
            },
        )
    }

    /**
     * Like the timestamp helper but uses the period position alone, without the window start
     * offset.
     */
    private fun getDurationForActiveSource(activeSourceId: String, exoPlayerInfo: ExoPlayerInfo): Long? {
        return toValidTime(
            if (activeSourceId == sourceId) {
                TimeConversions.toMicros(exoPlayerInfo.periodPosition)
            } else {
                Long.MIN_VALUE + 1 // time unset
            },
        )
    }

    override fun getBufferedAhead(activeSourceId: String, exoPlayerInfo: ExoPlayerInfo): Double? {
        val loader = loader
        // The ad check comes first, so while an ad plays the loader is ignored even when one
        // exists.
        val bufferedPositionMicros = when {
            exoPlayerInfo.isPlayingAd -> {
                getTimestampForActiveSource(activeSourceId, exoPlayerInfo)
            }

            loader == null -> {
                getDurationForActiveSource(activeSourceId, exoPlayerInfo)
            }

            else -> {
                // A time-unset loader position yields null, while an end-of-source position is
                // replaced by the store's buffer end before the offset is added.
                toValidTime(loader.videoBufferedPositionUs)?.let {
                    adjustForTimeOffset(it, exoPlayerInfo)
                }
            }
        }

        return bufferedPositionMicros?.let {
            MicrosToSecondsConverter.toSeconds(it)
        }
    }

    override fun getBufferedUpTo(activeSourceId: String, exoPlayerInfo: ExoPlayerInfo): Double? {
        val loader = loader
        val bufferedPositionMicros = when {
            exoPlayerInfo.isPlayingAd -> {
                getTimestampForActiveSource(activeSourceId, exoPlayerInfo)
            }

            loader == null -> {
                getDurationForActiveSource(activeSourceId, exoPlayerInfo)
            }

            else -> {
                // Same flow as getBufferedAhead, but reads the audio buffered position.
                toValidTime(loader.audioBufferedPositionUs)?.let {
                    adjustForTimeOffset(it, exoPlayerInfo)
                }
            }
        }

        return bufferedPositionMicros?.let {
            MicrosToSecondsConverter.toSeconds(it)
        }
    }

    override fun getBufferedBehind(activeSourceId: String, exoPlayerInfo: ExoPlayerInfo): Double? {
        // Unlike the ahead and up-to getters, no fallback position is reported during ad playback.
        if (exoPlayerInfo.isPlayingAd) {
            return null
        }

        val loader = this.loader ?: return null

        // Null when the audio start is unset, or at end of source when the store has no buffer
        // end.
        val bufferedPositionMicros = toValidTime(loader.audioBufferStartPositionUs) ?: return null

        return MicrosToSecondsConverter.toSeconds(
            adjustForTimeOffset(
                bufferedPositionMicros,
                exoPlayerInfo,
            ),
        )
    }

    override fun getBufferedFrom(activeSourceId: String, exoPlayerInfo: ExoPlayerInfo): Double? {
        if (exoPlayerInfo.isPlayingAd) {
            return null
        }

        val loader = this.loader ?: return null

        // Video counterpart of getBufferedBehind, with the same null rules.
        val bufferedPositionMicros = toValidTime(loader.videoBufferStartPositionUs) ?: return null

        return MicrosToSecondsConverter.toSeconds(
            adjustForTimeOffset(
                bufferedPositionMicros,
                exoPlayerInfo,
            ),
        )
    }

    private fun adjustForTimeOffset(
        microseconds: Long,
        exoPlayerInfo: ExoPlayerInfo,
    ): Long {
        // Without an ad group, values pass through unchanged.
        if (!exoPlayerInfo.hasAdGroup) {
            return microseconds
        }

        val adOffsetMicros = TimeConversions.toMicros(exoPlayerInfo.adGroupOffset)
        val windowOffsetMicros = TimeConversions.toMicros(exoPlayerInfo.windowStartOffset)

        // A loader value of 4,000,000 with an ad offset of 1,000,000 µs and a window offset of
        // 2,000,000 µs gives 7,000,000 µs.
        return microseconds + adOffsetMicros + windowOffsetMicros
    }

    private fun toValidTime(microseconds: Long): Long? {
        when (microseconds) {
            // end of source
            Long.MIN_VALUE -> {
                // If the store has no buffer end, control falls through to the final null return.
                val bufferEnd = sourceStore.state.getBufferEndSeconds()

                if (bufferEnd != null) {
                    return TimeConversions.toMicros(bufferEnd)
                }
            }

            // time unset
            Long.MIN_VALUE + 1 -> {
                return null
            }

            else -> {
                return microseconds
            }
        }

        // Reached only for the end-of-source sentinel when the store reports no buffer end.
        return null
    }
}
