/*
 * Decides whether the stored Widevine license of one downloaded content item should be removed,
 * fetched, renewed, or released and fetched again, and reports the outcome to an optional
 * listener. run() wraps updateLicense() and sends either its Boolean result or any thrown
 * exception to the listener. updateLicense() reads the downloaded track states and the stored
 * license, then picks one path. On the fetch paths, fetchLicense() loads the Smooth, DASH or HLS
 * manifest through a cache-backed data source, finds the first Format carrying DRM init data,
 * downloads a license for it and stores it. The cache is only opened when a fetch is needed.
 */
package com.bitmovin.player.core.offlinedrm

import android.content.Context
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.StreamKey
import androidx.media3.common.TrackGroup
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.exoplayer.dash.DashUtil
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.hls.DefaultHlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.smoothstreaming.manifest.SsManifest
import androidx.media3.exoplayer.smoothstreaming.manifest.SsManifestParser
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.upstream.ParsingLoadable
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.cache.CacheDataSourceProvider
import com.bitmovin.player.core.callback.OfflineWarningCallback
import com.bitmovin.player.core.callback.SourceInfoCallback
import com.bitmovin.player.core.callback.SourceWarningCallback
import com.bitmovin.player.core.dash.WarningDashManifestParser
import com.bitmovin.player.core.datasource.HttpDataSourceFactoryProvider
import com.bitmovin.player.core.datasource.OfflineDataSourceFactory
import com.bitmovin.player.core.download.OffThreadDownloadHelper
import com.bitmovin.player.core.download.OfflineContentHelper
import com.bitmovin.player.core.download.OfflineTrackTypes
import com.bitmovin.player.core.drm.LicenseHelper
import com.bitmovin.player.core.file.FileSourceFactory
import com.bitmovin.player.core.licensestorage.ConsentsEvent
import com.bitmovin.player.core.licensestorage.ConsentsEventFactory
import com.bitmovin.player.core.media.DispatcherFactoryProvider
import com.bitmovin.player.core.media.MediaItemMapper
import com.bitmovin.player.core.offline.SimpleCacheProvider
import com.bitmovin.player.offline.OfflineContent

/**
 * Intended to be run on a worker thread, since every path does blocking file, cache and network
 * work; allowLicenseRemoval defaults to true, and streamKeys left null means no track filter and
 * no HLS skip.
 */
internal class LicenseUpdateTask(
    private val offlineContent: OfflineContent,
    private val userAgent: String,
    private val allowLicenseRemoval: Boolean = true,
    private val streamKeys: List<StreamKey>? = null,
    private val sourceWarningCallback: SourceWarningCallback,
    private val sourceInfoCallback: SourceInfoCallback,
    private val offlineWarningCallback: OfflineWarningCallback,
    private val context: Context,
) : Runnable {

    /**
     * licenseUpdated carries the Boolean returned by updateLicense(), so false means nothing was
     * changed rather than a failure.
     */
    interface LicenseUpdateListener {
        fun onLicenseUpdated(contentId: String, licenseUpdated: Boolean)
        fun onLicenseUpdateFailed(contentId: String, exception: Exception)
    }

    /**
     * While this is null, run() still performs the update but the result and any exception are
     * dropped.
     */
    private var listener: LicenseUpdateListener? = null

    fun setListener(listener: LicenseUpdateListener?) {
        this.listener = listener
    }

    /**
     * Any Exception thrown by updateLicense(), including IO and DRM errors from manifest loading
     * or license download, is caught here and reported through onLicenseUpdateFailed instead of
     * being rethrown.
     */
    override fun run() {
        try {
            val result = updateLicense()
            this.listener?.onLicenseUpdated(this.offlineContent.contentID, result)

        } catch (exception: Exception) {
            exception.printStackTrace()
            this.listener?.onLicenseUpdateFailed(this.offlineContent.contentID, exception)
        }
    }

    /**
     * Checks the stored DRM license of the offline content and removes, fetches, renews
     * or releases and refetches it as needed.
     *
     * @return true if the stored license was removed, fetched, renewed or refetched, otherwise false
     */
    fun updateLicense(): Boolean {
        // For HLS, a license update is only done when a variant track (group 0) is among the stream keys.
        if (offlineContent.sourceConfig.type == SourceType.Hls && streamKeys != null
            && streamKeys.count { it.groupIndex == 0 } == 0) {
            // Example: stream keys with groupIndex values 1 and 2 give a count of 0, so this
            // branch is taken; null stream keys never take it.
            sourceInfoCallback.onInfo("Skipping license update for non variant HLS track.")
            listener?.onLicenseUpdated(offlineContent.contentID, false)
            return false
        }

        // A missing drmConfig, or one whose uuid is not Widevine's, ends the update with false
        // before any files are touched.
        val drmConfig = offlineContent.sourceConfig.drmConfig?.takeIf { it.uuid == WidevineConfig.UUID } ?: return false
        // An empty result means no track state entries of the listed types are recorded in the
        // content file.
        val metadata = FileSourceFactory.create(
            OfflineContentHelper.contentFile(offlineContent),
        ).getTrackStates(
            *OfflineTrackTypes.trackStateEntries,
        )
        // The license bytes are read and written only through this storage, which is backed by the
        // content's DRM file.
        val storage = ConsentsEventFactory.create(OfflineContentHelper.contentDrmFile(offlineContent))
        val license = storage.readLicense()
        // With allowLicenseRemoval set to false, empty metadata does not stop the update and the
        // code falls through to the fetch, renew or refetch paths.
        if (allowLicenseRemoval && metadata.isEmpty()) {
            sourceInfoCallback.onInfo("Removing offline license")
            storage.removeLicense()
            // Consider this a license update if anything was removed.
            return license != null
        }

        // Lazy, so the skip and renew paths never open the content's cache directory; only the two
        // fetchLicense calls force it.
        val cache = lazy {
            SimpleCacheProvider.getCache(
                OfflineContentHelper.cacheDirectory(offlineContent),
                context
            )
        }

        // If we have no existing license, we're continuing with a fresh license fetch
        if (license == null || license.isEmpty()) {
            // An empty byte array is treated the same as no license. The result is whatever
            // fetchLicense returns, so it is false when no DRM format could be found.
            return fetchLicense(drmConfig, storage, streamKeys, createDataSourceFactory(cache.value, offlineContent.resourceIdentifierCallback))
        }

        // Verify the status of an existing license.
        val licenseDurations = LicenseHelper.getLicenseDurations(license, drmConfig.licenseUrl, userAgent)
        // The update is skipped only when both values are exactly Long.MAX_VALUE; if either is
        // finite, or the pair is null so both reads give null, the code goes on to renew or
        // refetch.
        if (licenseDurations.readFirst() == Long.MAX_VALUE && licenseDurations.readSecond() == Long.MAX_VALUE) {
            sourceInfoCallback.onInfo("Skip license update because of enough remaining license duration")
            return false
        }

        // Both branches return true once their calls finish without throwing; an exception from
        // renewal or fetching goes up to run().
        return if (drmConfig.isLicenseRenewable) {
            // If the license is renewable, we'll pass the existing license to the renewal call
            sourceInfoCallback.onInfo("Renew existing DRM license")
            // The value returned by renewLicense is not used.
            LicenseHelper.renewLicense(license, drmConfig, userAgent, sourceWarningCallback)
            true
        } else {
            // Only DrmSessionException from the release is caught, so the refetch still happens
            // after that failure. Any other exception aborts the update.
            try {
                // Release the existing license before fetching a new one.
                sourceInfoCallback.onInfo("Release DRM license")
                LicenseHelper.releaseLicense(license, drmConfig, userAgent, sourceWarningCallback)
            } catch (e: DrmSession.DrmSessionException) {
                // If something goes wrong while releasing the license,
                // log a warning and continue with storing the new license
                offlineWarningCallback.onWarning(OfflineWarningCode.DrmLicenseReleaseFailed, "Releasing the DRM license failed." +
                    " Please check if the DRM server is properly configured to support releasing acquired licenses" +
                    " Reason: ${e.message}")
                e.printStackTrace()
            }
            // Refetch the new license
            sourceInfoCallback.onInfo("Refetch DRM license")
            fetchLicense(drmConfig, storage, streamKeys, createDataSourceFactory(cache.value, offlineContent.resourceIdentifierCallback))
            true
        }
    }

    /**
     * Only the first stream key, if any, guides which format is used. The new license overwrites
     * the stored one through consentsEvent.
     */
    private fun fetchLicense(
        drmConfig: DrmConfig,
        consentsEvent: ConsentsEvent,
        streamKeys: List<StreamKey>?,
        dataSourceFactory: DataSource.Factory
    ): Boolean {
        // A null format, for example from an unsupported source type or an HLS stream that did not
        // prepare in time, returns false without storing anything.
        val format = retrieveDrmFormat(
            offlineContent.sourceConfig,
            streamKeys?.firstOrNull(),
            dataSourceFactory
        ) ?: return false

        val newLicense = LicenseHelper.downloadLicense(format, drmConfig, userAgent, sourceWarningCallback)
        consentsEvent.storeLicense(newLicense)
        return true
    }

    /**
     * Every branch yields a Format with DRM init data or null. In the DASH branch, the format may
     * still lack init data when it comes from loadRepresentationFormat.
     */
    @Suppress("DEPRECATION")
    private fun retrieveDrmFormat(
        sourceConfig: SourceConfig,
        streamKey: StreamKey?,
        dataSourceFactory: DataSource.Factory,
    ) = when (sourceConfig.type) {
        SourceType.Smooth -> {
            // The streamKey is ignored for Smooth; the first format with drmInitData across all
            // stream elements is used.
            val manifest = loadSmoothManifest(sourceConfig, dataSourceFactory)
            manifest.getSmoothDrmFormat()
        }

        SourceType.Hls -> {
            runWithDownloadHelper(
                sourceConfig,
                streamKey?.let { listOf(it) },
                dataSourceFactory,
            ) { offThreadDownloadHelper ->
                if (offThreadDownloadHelper.isPreparedWithin(5.0)) {
                    // A null downloadHelper also yields null here, but in that case no warning is
                    // sent.
                    offThreadDownloadHelper.downloadHelper?.getDownloadFormat()
                } else {
                    sourceWarningCallback.onWarning(
                        SourceWarningCode.General,
                        "Failed to fetch asset data for DRM download",
                    )
                    null
                }
            }
        }

        SourceType.Dash -> {
            val manifest = loadDashManifest(sourceConfig, dataSourceFactory)
            // With a stream key, that exact representation's format is loaded; without one, the
            // format is searched for in the first period only.
            streamKey?.let { key ->
                loadRepresentationFormat(manifest, key, dataSourceFactory)
            } ?: run {
                DashUtil.loadFormatWithDrmInitData(dataSourceFactory.createDataSource(), manifest.getPeriod(0))
            }
        }

        else -> null
    }

    /**
     * The MediaItem is built with a default PlayerConfig, so the player settings of the content
     * are not applied. Because of use, the helper is closed after block returns or throws, so
     * block must not keep a reference to it.
     */
    private fun <T> runWithDownloadHelper(
        sourceConfig: SourceConfig,
        offlineStreamKeys: List<StreamKey>?,
        dataSourceFactory: DataSource.Factory,
        block: (offThreadDownloadHelper: OffThreadDownloadHelper) -> T,
    ): T {
        val mediaItem = MediaItemMapper.toMediaItem(sourceConfig, offlineStreamKeys, PlayerConfig())

        return DispatcherFactoryProvider.create().createOffThreadDownloadHelper().use { offThreadDownloadHelper ->
            offThreadDownloadHelper.prepare(
                mediaItem,
                HlsMediaSource.Factory(DefaultHlsDataSourceFactory(dataSourceFactory))
                    .setAllowChunklessPreparation(false)
                    .createMediaSource(mediaItem),
            )

            block(offThreadDownloadHelper)
        }
    }

    @Suppress("DEPRECATION")
    private fun DownloadHelper.getDownloadFormat(): Format? {
        // Periods are checked in order and the first DRM format found wins. Example: if period 0
        // has none and period 1 has one, period 1's format is returned. Because map is eager, the
        // track groups of every period are read before the choice is made.
        return (0 until periodCount)
            .map { periodIndex -> getTrackGroups(periodIndex) }
            .mapNotNull { trackGroups -> trackGroups.getTrackGroupsFormat() }
            .firstOrNull()
    }

    @Suppress("DEPRECATION")
    private fun TrackGroupArray.getTrackGroupsFormat(): Format? {
        // Groups are checked in index order; the first group with any DRM format decides the
        // result.
        return (0 until length)
            .map { index -> get(index) }
            .mapNotNull { trackGroup -> trackGroup.getDrmTrackFormat() }
            .firstOrNull()
    }

    private fun TrackGroup.getDrmTrackFormat(): Format? {
        // Returns the first format in the group with non-null drmInitData, or null when none has
        // any.
        return (0 until length)
            .map { index -> getFormat(index) }
            .firstOrNull { format -> format.drmInitData != null }
    }

    private fun SsManifest.getSmoothDrmFormat(): Format? {
        return streamElements
            .flatMap { streamElement -> streamElement.formats.asIterable() }
            .firstOrNull { format -> format.drmInitData != null }
    }

    private fun loadSmoothManifest(sourceConfig: SourceConfig, factory: DataSource.Factory): SsManifest {
        // This is a blocking load of sourceConfig.url; loading or parsing failures are thrown to
        // the caller.
        return ParsingLoadable.load(
            factory.createDataSource(),
            SsManifestParser(),
            Uri.parse(sourceConfig.url),
            C.DATA_TYPE_MANIFEST
        )
    }

    private fun loadDashManifest(sourceConfig: SourceConfig, factory: DataSource.Factory): DashManifest {
        // Same as the Smooth load, except the parser reports manifest warnings through
        // sourceWarningCallback.
        return ParsingLoadable.load(
            factory.createDataSource(),
            WarningDashManifestParser(sourceWarningCallback),
            Uri.parse(sourceConfig.url),
            C.DATA_TYPE_MANIFEST
        )
    }

    private fun loadRepresentationFormat(
        manifest: DashManifest,
        streamKey: StreamKey,
        factory: DataSource.Factory,
    ): Format {
        // The stream key indexes straight into the manifest, so a key that does not match its
        // structure throws an index error.
        val representation = manifest.readRepresentation(streamKey)
        val sampleFormat = DashUtil.loadSampleFormat(
            factory.createDataSource(),
            manifest.readTrackType(streamKey),
            representation,
        )

        // When a sample format is found, it is merged with the manifest format through
        // withManifestFormatInfo; when none is found, the manifest format is returned on its own.
        return sampleFormat?.withManifestFormatInfo(representation.format) ?: representation.format
    }

    private fun createDataSourceFactory(cache: Cache?, resourceIdentifierCallback: ResourceIdentifierCallback?): DataSource.Factory {
        val defaultDataSource = OfflineDataSourceFactory(
            null,
            sourceWarningCallback,
            HttpDataSourceFactoryProvider.create(userAgent)
        )
        // Both callers pass cache.value, so in this class the uncached branch is only reached if
        // the provider returns null.
        return if (cache != null) {
            CacheDataSourceProvider.create(defaultDataSource, cache, resourceIdentifierCallback, false)
        } else {
            defaultDataSource
        }
    }
}
