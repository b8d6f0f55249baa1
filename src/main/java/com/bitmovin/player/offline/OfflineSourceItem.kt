/*
 * Extends SourceItem with offline fields: an optional DRM id, a cache directory, an optional
 * track-state file and a restrict-to-offline flag. Each constructor passes one kind of source
 * (adaptive, progressive, a URL or a progressive list) to the matching SourceItem constructor,
 * then sets the same four fields. fromSourceItem converts an existing SourceItem by choosing a
 * constructor from its type and copying its metadata and playback settings onto the result.
 */
package com.bitmovin.player.offline

import com.bitmovin.player.config.media.AdaptiveSource
import com.bitmovin.player.config.media.MediaSourceType
import com.bitmovin.player.config.media.ProgressiveSource
import com.bitmovin.player.config.media.SourceItem
import com.bitmovin.player.json.SourceItemAdapter

import java.io.File

@h.e.e.y.b(SourceItemAdapter::class)
open class OfflineSourceItem: SourceItem {

    var drmId: ByteArray? = null
    /**
     * Declared without an initializer, so every constructor must assign it; all four do.
     */
    var cacheDirectory: File
    var trackStateFile: File? = null
    var isRestrictToOffline: Boolean = false

    constructor(adaptiveSource: AdaptiveSource?, drmId: ByteArray?, cacheDirectory: File, trackStateFile: File?, restrictToOffline: Boolean):
            super(adaptiveSource) {
        this.drmId = drmId
        this.cacheDirectory = cacheDirectory
        this.trackStateFile = trackStateFile
        this.isRestrictToOffline = restrictToOffline
    }

    constructor(progressiveSource: ProgressiveSource?, drmId: ByteArray?, cacheDirectory: File, trackStateFile: File?, restrictToOffline: Boolean):
            super(progressiveSource) {
        this.drmId = drmId
        this.cacheDirectory = cacheDirectory
        this.trackStateFile = trackStateFile
        this.isRestrictToOffline = restrictToOffline
    }

    constructor(url: String?, drmId: ByteArray?, cacheDirectory: File, trackStateFile: File?, restrictToOffline: Boolean) :
            super(url) {
        this.drmId = drmId
        this.cacheDirectory = cacheDirectory
        this.trackStateFile = trackStateFile
        this.isRestrictToOffline = restrictToOffline
    }

    constructor(progressiveSources: List<ProgressiveSource>?, drmId: ByteArray?, cacheDirectory: File,
                trackStateFile: File?, restrictToOffline: Boolean) : super(progressiveSources) {
        this.drmId = drmId
        this.cacheDirectory = cacheDirectory
        this.trackStateFile = trackStateFile
        this.isRestrictToOffline = restrictToOffline
    }

    companion object {
        @JvmStatic
        fun fromSourceItem(sourceItem: SourceItem, cacheDirectory: File): OfflineSourceItem {
            return create(sourceItem = sourceItem, directory = cacheDirectory)
        }

        private fun create(sourceItem: SourceItem, directory: File): OfflineSourceItem {
            // DASH, HLS and SMOOTH each take their own adaptive source, and PROGRESSIVE takes the
            // progressive list. Every branch sets drmId and trackStateFile to null and
            // restrictToOffline to false, so a caller must set those later. Any other type,
            // including none, yields null.
            val offlineSourceItem: OfflineSourceItem? = when(sourceItem.type) {
                MediaSourceType.DASH -> OfflineSourceItem(adaptiveSource = sourceItem.dashSource, drmId = null,
                        cacheDirectory = directory, trackStateFile = null, restrictToOffline = false)
                MediaSourceType.HLS -> OfflineSourceItem(adaptiveSource = sourceItem.hlsSource, drmId = null,
                        cacheDirectory = directory, trackStateFile = null, restrictToOffline = false)
                MediaSourceType.SMOOTH -> OfflineSourceItem(adaptiveSource = sourceItem.smoothSource, drmId = null,
                        cacheDirectory = directory, trackStateFile = null, restrictToOffline = false)
                MediaSourceType.PROGRESSIVE -> OfflineSourceItem(progressiveSources = sourceItem.progressiveSources,
                        drmId = null, cacheDirectory = directory, trackStateFile = null, restrictToOffline = false)
                else -> null
            }

            if (offlineSourceItem != null) {
                offlineSourceItem.title = sourceItem.title
                offlineSourceItem.description = sourceItem.description

                // A null posterSource gives a null url through the safe call, and the persistence
                // flag is still passed.
                offlineSourceItem.setPosterImage(sourceItem.posterSource?.url, sourceItem.isPosterPersistent)

                // Subtitle tracks and DRM configurations are copied one at a time through the add
                // methods, not by assigning the lists.
                sourceItem.subtitleTracks.forEach { track ->
                    offlineSourceItem.addSubtitleTrack(track)
                }

                sourceItem.drmConfigurations.forEach { drmConfiguration ->
                    offlineSourceItem.addDRMConfiguration(drmConfiguration)
                }

                // The remaining settings are assigned directly from the original item.
                offlineSourceItem.thumbnailTrack = sourceItem.thumbnailTrack

                offlineSourceItem.labelingConfiguration = sourceItem.labelingConfiguration
                offlineSourceItem.vrConfiguration = sourceItem.vrConfiguration

                offlineSourceItem.videoCodecPriority = sourceItem.videoCodecPriority
                offlineSourceItem.audioCodecPriority = sourceItem.audioCodecPriority
            } else {
                // Thrown whenever the type matched none of the four branches, not only when the
                // type is missing.
                throw IllegalArgumentException("Provided SourceItem has no type.")
            }

            return offlineSourceItem
        }
    }
}
