/*
 * Turns errors reported by the DRM session manager into SourceEvent.Warning events on the event
 * emitter. Each error produces exactly one warning and is never rethrown. The windowIndex and
 * mediaPeriodId arguments are ignored.
 */
package com.bitmovin.player.core.drm

import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.KeysExpiredException
import androidx.media3.exoplayer.source.MediaSource
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.events.EventEmitter3

internal class DrmSessionErrorListener(
    private val eventEmitter: EventEmitter3
) : DrmSessionEventListener {
    override fun onDrmSessionManagerError(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        error: Exception
    ) {
        // HTTP status failures are checked first, and their warning includes the response code and
        // message. Expired keys get their own code, and everything else falls through to
        // DrmGeneral.
        if (error is HttpDataSource.InvalidResponseCodeException) {
            eventEmitter.emit(
                SourceEvent.Warning(
                    SourceWarningCode.DrmRequestFailed,
                    "Network Error while getting DRM Licenses. ResponseCode: ${error.responseCode}" +
                        ", ResponseMessage: ${error.responseMessage}"
                )
            )
        } else if (error is KeysExpiredException) {
            eventEmitter.emit(SourceEvent.Warning(SourceWarningCode.DrmKeyExpired, "DRM Keys expired."))
        } else {
            // For example, an ExoPlaybackException with errorCode 6000 produces "General DRM Error
            // (internal code 6000)". Any other exception produces just "General DRM Error".
            val internalErrorCode = if (error is ExoPlaybackException) {
                " (internal code ${error.errorCode})"
            } else {
                ""
            }
            eventEmitter.emit(
                SourceEvent.Warning(
                    SourceWarningCode.DrmGeneral,
                    "General DRM Error$internalErrorCode"
                )
            )
        }
    }
}
