/*
 * Manages the DRM license of already downloaded content: it reads the remaining license durations,
 * releases the license and refreshes it in the background. Every public member is synchronized and
 * first checks the released flag, so any call after release() throws IllegalStateException. A
 * refresh runs as a coroutine in a main scope, with the blocking LicenseUpdateTask moved to the IO
 * dispatcher. Results are reported as offline events through the event emitter and, after a
 * successful change, through the listener's onDrmLicenseUpdated. Warnings from lower layers are
 * converted from source warning codes to offline warning codes before they are emitted.
 */
package com.bitmovin.player.core.offlinedrm

import android.content.Context
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.deficiency.exception.DrmSessionException
import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.offline.OfflineContentHelper
import com.bitmovin.player.core.offline.UserAgents
import com.bitmovin.player.core.license.OfflineLicenseSession
import com.bitmovin.player.core.license.OfflineLicenseSessions
import com.bitmovin.player.core.drm.DrmLicenseUtil
import com.bitmovin.player.core.deficiency.ErrorMessageFormatter
import com.bitmovin.player.core.deficiency.InfoCallback
import com.bitmovin.player.core.deficiency.toOfflineWarningCode
import com.bitmovin.player.offline.OfflineContent
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * A DrmLicenseManager implementation, which is able to handle already downloaded content via [offlineContent].
 */
internal class OfflineDrmLicenseManager(
    private val offlineContent: OfflineContent,
    private var listener: OfflineContentManagerListener?,
    private val eventEmitter: EventEmitter,
    context: Context,
    private val networkConnectionStateProvider: NetworkConnectionStateProvider,
    private val scopeProvider: ScopeProvider,
) : DrmLicenseManager {

    /**
     * Holds the application context rather than the one passed in; release() nulls it, after which
     * requireContext throws.
     */
    private var context: Context? = context.applicationContext
    /**
     * Computed once at construction, so it stays usable after the context has been cleared.
     */
    private val userAgent = UserAgents.create(requireContext())
    private val scope = scopeProvider.createMainScope("OfflineDrmLicenseManager")
    private var released = false
    /**
     * Keeps a handle on the running refresh so that a later updateLicense call can cancel it.
     */
    private var licenseUpdateJob: Job? = null

    override val remainingOfflineLicenseDuration: DrmLicenseInformation
        @Synchronized
        get() {
            checkNotReleased()
            // Reads the download's stored license on each access; a missing license yields zero
            // durations through getLicenseInformation.
            val offlineLicenseSession = OfflineLicenseSession(OfflineContentHelper.downloadOf(offlineContent))
            return getLicenseInformation(offlineLicenseSession.license)
        }

    @Synchronized
    override fun release() {
        checkNotReleased()
        released = true
        // Cancelling the scope stops a running refresh; the ensureActive checks in
        // updateLicenseSuspending then keep the cancelled job from emitting errors.
        scope.cancel()
        context = null
        listener = null
    }

    @Synchronized
    override fun releaseLicense() {
        checkNotReleased()
        try {
            val offlineLicenseSession = OfflineLicenseSessions.open(OfflineContentHelper.downloadOf(offlineContent))
            // If the download holds no license, nothing is released and the listener is not
            // notified.
            offlineLicenseSession.license?.let {
                val drmConfig = offlineContent.sourceConfig.drmConfig

                // Without a DRM config there is no server to release against, so an error event is
                // emitted and the method returns early.
                if (drmConfig == null) {
                    val errorCode = OfflineErrorCode.DrmUnsupported
                    eventEmitter.emit(
                        OfflineEvent.Error(
                            errorCode,
                            ErrorMessageFormatter.format(requireContext(), errorCode),
                        ),
                    )
                    return
                }

                try {
                    DrmLicenseUtil.releaseLicense(
                        it,
                        drmConfig,
                        userAgent,
                        LicenseSourceWarningCallback(errorCallback),
                    )
                } catch (e: DrmSession.DrmSessionException) {
                    // A failed release on the server is only a warning: execution goes on to close
                    // the session and notify the listener.
                    eventEmitter.emit(
                        OfflineEvent.Warning(
                            OfflineWarningCode.DrmLicenseReleaseFailed,
                            "Releasing the DRM license failed." +
                                " Please check if the DRM server is properly configured to support releasing acquired licenses" +
                                " Reason: ${e.message}",
                        ),
                    )
                    e.printStackTrace()
                }

                offlineLicenseSession.close()
                notifyLicenseUpdated()
            }
        } catch (e: UnsupportedDrmException) {
            // Failures anywhere in the try block are reported as error events instead of being
            // thrown to the caller.
            val errorCode = OfflineErrorCode.DrmGeneral
            eventEmitter.emit(
                OfflineEvent.Error(
                    errorCode,
                    ErrorMessageFormatter.format(requireContext(), errorCode, e.message ?: ""),
                    e,
                ),
            )
        } catch (e: IOException) {
            val errorCode = OfflineErrorCode.FileAccessDenied
            eventEmitter.emit(
                OfflineEvent.Error(
                    errorCode,
                    ErrorMessageFormatter.format(requireContext(), errorCode, OfflineContentHelper.fileOf(offlineContent).path),
                ),
            )
        }
    }

    @Synchronized
    fun getLicenseInformation(license: ByteArray?): DrmLicenseInformation {
        checkNotReleased()
        // A null license gives DrmLicenseInformation(0, 0). Otherwise the durations are queried
        // against the config's license URL, and the first and second values of the returned pair
        // become the two durations. Media3 exceptions are rethrown as the player's API exception
        // types, wrapping the original cause.
        return try {
            // The DRM config is checked before the license, so content without a DRM config throws
            // UnsupportedDrmException even when license is null. This is the API exception type,
            // which the media3 catch below does not match, so it propagates unchanged.
            val drmConfig = offlineContent.sourceConfig.drmConfig
                ?: throw com.bitmovin.player.api.deficiency.exception.UnsupportedDrmException("Only Widevine DRM protection is supported")

            if (license == null) {
                DrmLicenseInformation(0, 0)
            } else {
                DrmLicenseUtil.getLicenseDurations(
                    license,
                    drmConfig.licenseUrl,
                    userAgent,
                ).let {
                    DrmLicenseInformation(it.first, it.second)
                }
            }
        } catch (e: DrmSession.DrmSessionException) {
            throw DrmSessionException(e.cause)
        } catch (e: UnsupportedDrmException) {
            throw com.bitmovin.player.api.deficiency.exception.UnsupportedDrmException(e.cause)
        }
    }

    private fun notifyLicenseUpdated() {
        listener?.onDrmLicenseUpdated(offlineContent.sourceConfig)
    }

    private fun requireContext(): Context {
        return checkNotNull(context) { "You must not use the OfflineContentManager after it has been released." }
    }

    private fun checkNotReleased() {
        check(!released) { "You must not use the OfflineContentManager after it has been released." }
    }

    private fun notifyLicenseUpdatedIfActive() {
        // Skips the listener call when the coroutine finishes after release().
        if (released) return
        notifyLicenseUpdated()
    }

    /**
     * Adapts source warnings from DrmLicenseUtil and LicenseUpdateTask into offline warning codes.
     * warningCallback is read when the lambda runs, not when it is created, so its later
     * declaration does no harm.
     */
    private val errorCallback = { warningCode: SourceWarningCode, message: String ->
        this@OfflineDrmLicenseManager.warningCallback(
            warningCode.toOfflineWarningCode(),
            message,
        )
    }

    private val infoCallback = InfoCallback { message ->
        eventEmitter.emit(OfflineEvent.Info(message))
    }

    private val warningCallback = { warningCode: OfflineWarningCode, message: String ->
        eventEmitter.emit(OfflineEvent.Warning(warningCode, message))
    }

    @Synchronized
    @Throws(NoConnectionException::class)
    override fun updateLicense(forceUpdate: Boolean) {
        checkNotReleased()

        // Connectivity is checked synchronously, so the caller gets NoConnectionException directly
        // rather than as an event.
        if (!networkConnectionStateProvider.isConnected) {
            throw NoConnectionException("No network connection available")
        }

        // Only one refresh is kept running: a new request cancels the previous job before
        // launching its own.
        licenseUpdateJob?.cancel()
        licenseUpdateJob = scope.launch {
            updateLicenseSuspending(forceUpdate)
        }
    }

    private suspend fun updateLicenseSuspending(forceUpdate: Boolean) {
        try {
            // The license task blocks, so it runs on the IO dispatcher while the outer coroutine
            // stays in the main scope.
            val updated = withContext(scopeProvider.dispatchers.io) {
                LicenseUpdateTask(
                    offlineContent,
                    userAgent,
                    forceUpdate,
                    null,
                    sourceWarningCallback = LicenseSourceWarningCallback(errorCallback),
                    infoCallback = infoCallback,
                    offlineWarningCallback = LicenseOfflineWarningCallback(warningCallback),
                    context = requireContext(),
                ).updateLicense()
            }

            // The listener is told only when the task reports that the license actually changed.
            if (updated) {
                notifyLicenseUpdatedIfActive()
            }
        } catch (e: DrmSession.DrmSessionException) {
            // If the job was cancelled, by release() or by a newer updateLicense call, this throws
            // CancellationException and the error is dropped instead of being reported.
            currentCoroutineContext().ensureActive()
            val errorCode = OfflineErrorCode.DrmGeneral
            eventEmitter.emit(
                OfflineEvent.Error(
                    errorCode,
                    ErrorMessageFormatter.format(requireContext(), errorCode, e.message ?: ""),
                    e,
                ),
            )
        } catch (e: IOException) {
            currentCoroutineContext().ensureActive()
            val errorCode = OfflineErrorCode.FileAccessDenied
            eventEmitter.emit(
                OfflineEvent.Error(
                    errorCode,
                    ErrorMessageFormatter.format(requireContext(), errorCode, OfflineContentHelper.fileOf(offlineContent).path),
                ),
            )
        } catch (e: UnsupportedDrmException) {
            currentCoroutineContext().ensureActive()
            val errorCode = OfflineErrorCode.DrmUnsupported
            eventEmitter.emit(
                OfflineEvent.Error(
                    errorCode,
                    ErrorMessageFormatter.format(requireContext(), errorCode),
                    e,
                ),
            )
        } catch (e: InterruptedException) {
            // An interruption is reported as a warning rather than an error, and without the
            // ensureActive check that the other branches use.
            eventEmitter.emit(
                OfflineEvent.Warning(
                    OfflineWarningCode.DrmGeneral,
                    "DRM license update was canceled.",
                ),
            )
            e.printStackTrace()
        }
    }
}
