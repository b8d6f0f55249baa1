/*
 * Handles the offline copy of one source. It builds an OfflineContent from the source item,
 * location and id, then gives DRM license work to a LicenseManager and media download work to a
 * DownloadManager. Both managers share one ServiceConnector and the shared component from
 * OfflineSettings. The instance methods only forward to one of the two managers. The static
 * helpers store the download service class and the offline configuration in OfflineSettings, and
 * every instance built later reads them from there.
 */
package com.bitmovin.player.offline

import android.content.Context

import com.bitmovin.player.DrmLicenseException
import com.bitmovin.player.DrmLicenseKeyExpiredException
import com.bitmovin.player.NoConnectionException
import com.bitmovin.player.UnsupportedDrmException
import com.bitmovin.player.config.media.SourceItem
import com.bitmovin.player.offline.options.OfflineContentOptions
import com.bitmovin.player.offline.service.BitmovinDownloadService
import com.bitmovin.player.offline.service.DownloadManager
import com.bitmovin.player.offline.service.LicenseManager
import com.bitmovin.player.offline.service.ServiceConnector
import com.bitmovin.player.util.ServiceIntentBuilder

import h.e.b.c.f2.l0

import java.io.IOException

/**
 * The constructor is private, so instances come only from getOfflineContentManager; flags defaults
 * to 0 and is passed unchanged to the DownloadManager.
 */
class OfflineContentManager private constructor(sourceItem: SourceItem, location: String, id: String,
                                                listener: OfflineContentManagerListener, context: Context,
                                                downloadServiceClass: Class<out BitmovinDownloadService>, flags: Int = 0) {

    companion object {

        @JvmStatic
        fun getOfflineContentManager(sourceItem: SourceItem, location: String, id: String,
                                     listener: OfflineContentManagerListener, context: Context): OfflineContentManager {

            // Uses whatever class OfflineSettings.getDownloadServiceClass returns at this moment,
            // so setDownloadServiceClass must run first for a custom service to apply.
            return OfflineContentManager(sourceItem, location, id, listener, context,
                    OfflineSettings.getDownloadServiceClass())
        }

        @JvmStatic
        fun getOfflineContentManager(sourceItem: SourceItem, location: String, id: String,
                                     listener: OfflineContentManagerListener, context: Context,
                                     flags: Int): OfflineContentManager {

            return OfflineContentManager(sourceItem, location, id, listener, context,
                    OfflineSettings.getDownloadServiceClass(), flags)
        }

        @JvmStatic
        fun setDownloadServiceClass(downloadServiceClass: Class<out BitmovinDownloadService>) {
            val currentDownloadServiceClass = OfflineSettings.getCustomDownloadServiceClass()

            // Any class is accepted when no custom class is stored, and setting the same class
            // again is allowed. A different class throws IllegalArgumentException and leaves the
            // stored class unchanged.
            if (currentDownloadServiceClass != null && currentDownloadServiceClass != downloadServiceClass) {
                throw IllegalArgumentException("Using different download services is not allowed. Already set to " +
                        currentDownloadServiceClass.simpleName)
            }
            OfflineSettings.setDownloadServiceClass(downloadServiceClass)
        }

        @JvmStatic
        fun setOfflineConfiguration(context: Context, offlineConfiguration: OfflineConfiguration) {
            OfflineSettings.setOfflineConfiguration(offlineConfiguration)

            // After storing the configuration, builds an intent for the current download service
            // class with the reload-configuration action and hands it, with the context, to l0.O0.
            val intent = ServiceIntentBuilder.getInstance().build(context, OfflineSettings.getDownloadServiceClass())
            intent.action = "com.bitmovin.player.downloadService.action.RELOAD_CONFIGURATION"

            l0.O0(context, intent)
        }

        @JvmStatic
        fun setOfflineConfiguration(offlineConfiguration: OfflineConfiguration) {
            // Unlike the overload with a Context, this one only stores the configuration and sends
            // no intent.
            OfflineSettings.setOfflineConfiguration(offlineConfiguration)
        }

        @JvmStatic
        fun getOfflineConfiguration(): OfflineConfiguration {
            return OfflineSettings.getOfflineConfiguration()
        }
    }

    private val offlineContent = OfflineContent(sourceItem, location, id)
    private val serviceConnector = ServiceConnector(context)
    /**
     * Declaration order matters: licenseManager is initialized before downloadManager, because
     * RemainingDurationFunction receives it while downloadManager is being built.
     */
    private val licenseManager = LicenseManager(offlineContent, listener, context, serviceConnector,
            OfflineSettings.getSharedComponent())
    private val downloadManager = DownloadManager(offlineContent, listener, context, downloadServiceClass,
            serviceConnector, RemainingDurationFunction(licenseManager), OfflineSettings.getSharedComponent(), flags)

    @Throws(NoConnectionException::class)
    fun downloadLicense() {
        // Passes false here, while renewOfflineLicense passes true; that flag is the only
        // difference between the two calls.
        licenseManager.downloadLicense(false)
    }

    @Throws(NoConnectionException::class)
    fun renewOfflineLicense() {
        licenseManager.downloadLicense(true)
    }

    @Throws(NoConnectionException::class)
    fun process(offlineContentOptions: OfflineContentOptions) {
        downloadManager.process(offlineContentOptions)
    }

    fun resume() {
        downloadManager.resume()
    }

    fun suspend() {
        downloadManager.suspend()
    }

    fun deleteAll() {
        downloadManager.deleteAll()
    }

    fun release() {
        // Releases the license side first, then the download side.
        licenseManager.release()
        downloadManager.release()
    }

    fun releaseLicense() {
        licenseManager.releaseLicense()
    }

    fun getUsedStorage(): Long {
        return downloadManager.getUsedStorage()
    }

    @Throws(IOException::class, UnsupportedDrmException::class, DrmLicenseException::class)
    fun getRemainingOfflineLicenseDuration(): DrmLicenseInformation {
        // Takes no key id and calls getRemainingLicenseDuration. DownloadManager's per-key queries
        // go through RemainingDurationFunction to getRemainingOfflineLicenseDuration instead.
        return licenseManager.getRemainingLicenseDuration()
    }

    fun getOptions() = downloadManager.getOptions()

    @Throws(IOException::class, DrmLicenseKeyExpiredException::class)
    fun getOfflineSourceItem(): OfflineSourceItem {
        return downloadManager.getOfflineSourceItem()
    }

    /**
     * Wraps the LicenseManager as a plain (ByteArray) -> DrmLicenseInformation function, so
     * DownloadManager can ask for one DRM key id's remaining duration with only a function
     * parameter.
     */
    private class RemainingDurationFunction(val licenseManager: LicenseManager): (ByteArray) -> DrmLicenseInformation {
        override fun invoke(drmKeyId: ByteArray): DrmLicenseInformation {
            return licenseManager.getRemainingOfflineLicenseDuration(drmKeyId)
        }
    }
}
