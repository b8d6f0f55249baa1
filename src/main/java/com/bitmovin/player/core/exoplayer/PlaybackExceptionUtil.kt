package com.bitmovin.player.core.exoplayer

import androidx.media3.exoplayer.ExoPlaybackException

internal object PlaybackExceptionUtil {
    fun isUniqueError(playbackException: ExoPlaybackException, errorCode: Int): Boolean {
        return playbackException.hasUniqueSuppressed(errorCode)
    }

    // True if neither the suppressed exceptions nor the renderer exception carry the same error code
    // for the same renderer format.
    private fun ExoPlaybackException.hasUniqueSuppressed(errorCode: Int): Boolean {
        // Any entry that is not an ExoPlaybackException is skipped, so only matching code and
        // matching renderer format count as duplicates.
        return (suppressed + rendererException).none {
            it is ExoPlaybackException && it.errorCode == errorCode && it.rendererFormat == rendererFormat
        }
    }
}
