/*
 * Starts license updates for downloaded content on a background handler and turns their failures
 * into error codes for a caller-supplied callback. initialize must run before either update
 * method, because the handler, user agent and callback are lateinit and reading them earlier
 * throws. Each update builds a license updater from the download request's stream keys, attaches
 * the shared listener and posts it to the handler. The disabled flag makes both entry points
 * return without doing anything.
 */
package com.bitmovin.player.core.offlinedrm

import android.content.Context
import android.os.Handler
import androidx.media3.common.StreamKey
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.offline.Download
import com.bitmovin.player.api.deficiency.ErrorCode
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.exception.UnsupportedDrmException
import com.bitmovin.player.offline.OfflineContent
import java.io.IOException

internal class DownloadDrmUpdater {
    private lateinit var ioHandler: Handler
    private lateinit var userAgent: String
    private lateinit var errorCallback: (String, ErrorCode, Array<String>) -> Unit
    private var disabled = false

    fun initialize(ioHandler: Handler, userAgent: String, errorCallback: (String, ErrorCode, Array<String>) -> Unit) {
        this.ioHandler = ioHandler
        this.userAgent = userAgent
        this.errorCallback = errorCallback
    }

    fun updateDrm(offlineContent: OfflineContent, download: Download, context: Context) {
        if (disabled) return
        val keys = download.request.streamKeys
        startDrmUpdate(offlineContent, keys, context)
    }

    fun setDisabled(disabled: Boolean) {
        this.disabled = disabled
    }

    fun updateDrmIfCompleted(offlineContent: OfflineContent, download: Download, context: Context) {
        // Unlike updateDrm, this acts only once the download has reached STATE_COMPLETED, so
        // queued, running or failed downloads get no license update.
        if (!disabled && download.state == Download.STATE_COMPLETED) {
            val keys = download.request.streamKeys
            startDrmUpdate(offlineContent, keys, context)
        }
    }

    private fun startDrmUpdate(
        offlineContent: OfflineContent,
        streamKeys: List<StreamKey>,
        context: Context,
    ) {
        val updater = OfflineFormats.createLicenseUpdater(offlineContent, userAgent, streamKeys, context)
        updater.setListener(listener)
        // Posting returns at once; the update itself runs later on the handler's thread.
        ioHandler.post(updater)
    }

    private val listener = object : LicenseUpdateTask.LicenseUpdateListener {
        override fun onDrmUpdateFinished(contentId: String, updated: Boolean) {
            Log.d("Bitmovin", "Finished DRM update for $contentId. Updated: $updated")
        }

        override fun onDrmUpdateFailed(contentId: String, error: Exception) {
            // Session failures become DrmGeneral and IO failures become FileAccessDenied, both
            // passing the exception message as the only argument, or an empty string if it is
            // null. Unsupported DRM and every other exception carry no arguments. The first
            // matching branch wins.
            val (offlineError, errorArgs) = when (error) {
                is DrmSession.DrmSessionException -> {
                    SourceErrorCode.DrmGeneral to
                        arrayOf(error.message ?: "")
                }

                is IOException -> OfflineErrorCode.FileAccessDenied to
                    arrayOf(error.message ?: "")

                is UnsupportedDrmException -> {
                    SourceErrorCode.DrmUnsupported to arrayOf<String>()
                }

                else -> PlayerErrorCode.General to arrayOf<String>()
            }

            errorCallback(contentId, offlineError, errorArgs)
        }
    }
}
