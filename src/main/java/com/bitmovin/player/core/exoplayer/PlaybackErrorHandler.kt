package com.bitmovin.player.core.exoplayer

import androidx.media3.exoplayer.BitmovinExoPlaybackExceptionHandler
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlaybackExceptionResolution

/**
 * A callback which is invoked on [ExoPlaybackException]s.
 */
class PlaybackErrorHandler : BitmovinExoPlaybackExceptionHandler {

    override fun getResolution(
        e: ExoPlaybackException,
        previousException: ExoPlaybackException?,
    ): ExoPlaybackExceptionResolution {
        return when (e.type) {
            // Only renderer errors reach the bitrate check. Every other exception type is ignored.
            ExoPlaybackException.TYPE_RENDERER -> resolveBitrateDrop(e, previousException)
            else -> ExoPlaybackExceptionResolution.Ignore
        }
    }

    /**
     * Tries a lower bitrate track if the exception carries the bitrate drop error code and there is
     * either no previous exception or the previous one passes [isUniqueError] for that code.
     * Otherwise the exception is ignored.
     */
    private fun resolveBitrateDrop(
        exception: ExoPlaybackException,
        previousException: ExoPlaybackException?,
    ): ExoPlaybackExceptionResolution {
        // 6005 is the bitrate drop error code
        val isBitmovinExceptionEvent = exception.errorCode == 6005
        return if (isBitmovinExceptionEvent &&
            (previousException == null || PlaybackExceptionUtil.isUniqueError(previousException, 6005))
        ) {
            ExoPlaybackExceptionResolution.TryLowerBitrateTrack
        } else {
            ExoPlaybackExceptionResolution.Ignore
        }
    }
}
