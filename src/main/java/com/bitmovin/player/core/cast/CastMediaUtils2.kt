/*
 * Maps a SourceConfig into Cast receiver data: the URL, MediaMetadata, and custom data holding DRM
 * settings and credential flags, serialized to a JSONObject. A DRM config is reduced to a system
 * enum, a license URL and headers, and ClearKey keys are inlined as a base64 data URI.
 */
package com.bitmovin.player.core.cast

import android.net.Uri
import androidx.media3.common.C
import com.bitmovin.player.api.casting.GoogleCastMediaType
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.casting.data.caf.CafDrmConfig
import com.bitmovin.player.casting.data.caf.CafSourceOptions
import com.bitmovin.player.casting.data.caf.MediaInfoCustomData
import com.bitmovin.player.core.drm.DrmSystem
import com.bitmovin.player.core.json.JsonProvider
import com.bitmovin.player.core.util.TimeConversions
import com.bitmovin.player.core.util.base64Encode
import com.bitmovin.player.core.util.toJson
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray
import org.json.JSONObject

internal object CastMediaUtils {

    private fun extractUrl(config: SourceConfig): String {
        return config.url
    }

    /**
     * This URL serves as both content ID and content URL, and isSourceUrl compares against it.
     */
    fun getSourceUrl(config: SourceConfig): String = extractUrl(config)

    /**
     * DRM data is present only when the source has a DrmConfig, while the license, segment and
     * manifest credential flags all come from RemoteControlConfig.
     */
    private fun buildCustomData(config: SourceConfig, remoteControlConfig: RemoteControlConfig): MediaInfoCustomData = MediaInfoCustomData(
        drmConfig = config.drmConfig?.let { drmConfig ->
            toCafDrmConfig(
                drmConfig,
                remoteControlConfig.sendDrmLicenseRequestsWithCredentials,
            )
        },
        metadata = config.metadata,
        sourceOptions = CafSourceOptions(
            withCredentialsSegments = remoteControlConfig.sendSegmentRequestsWithCredentials,
            withCredentialsManifest = remoteControlConfig.sendManifestRequestsWithCredentials,
        ),
    )

    fun createCustomData(config: SourceConfig, remoteControlConfig: RemoteControlConfig): MediaInfoCustomData = buildCustomData(config, remoteControlConfig)

    /**
     * A null receiver gives null; otherwise the object is encoded with JsonProvider.json and
     * parsed back into an org.json JSONObject.
     */
    private fun MediaInfoCustomData?.serializeCustomData(): JSONObject? = this?.let { JSONObject(JsonProvider.json.encodeToString(it)) }

    fun MediaInfoCustomData?.toJsonObject(): JSONObject? = serializeCustomData()

    private fun buildMetadata(config: SourceConfig, mediaType: GoogleCastMediaType) = MediaMetadata(toCastMetadataType(mediaType)).apply {
        // A missing title or description is stored as an empty string, so both keys are always
        // set, and a poster adds exactly one WebImage.
        putString("title", config.title ?: "")
        putString("description", config.description ?: "")
        config.posterSource?.let { url ->
            addImage(WebImage(Uri.parse(url)))
        }
    }

    fun createMetadata(config: SourceConfig, mediaType: GoogleCastMediaType) = buildMetadata(config, mediaType)

    private fun toCastMetadataType(googleCastMediaType: GoogleCastMediaType) = when (googleCastMediaType) {
        GoogleCastMediaType.Generic -> MediaMetadata.MEDIA_TYPE_GENERIC
        GoogleCastMediaType.Movie -> MediaMetadata.MEDIA_TYPE_MOVIE
        GoogleCastMediaType.TvShow -> MediaMetadata.MEDIA_TYPE_TV_SHOW
        GoogleCastMediaType.MusicTrack -> MediaMetadata.MEDIA_TYPE_MUSIC_TRACK
    }

    private fun toCafDrmConfig(drmConfig: DrmConfig, withCredentialsLicense: Boolean): CafDrmConfig {
        // Any UUID other than these three throws, and the exception propagates out of
        // createCustomData.
        val drmSystem = when (drmConfig.uuid) {
            C.WIDEVINE_UUID -> DrmSystem.Widevine
            C.PLAYREADY_UUID -> DrmSystem.Playready
            C.CLEARKEY_UUID -> DrmSystem.Clearkey
            else -> throw IllegalArgumentException("Unknown DRM system: ${drmConfig.uuid}")
        }

        // ClearKey configs ignore licenseUrl and get a data URI built from their entries; other
        // systems use licenseUrl, or an empty string when it is null.
        val licenseUrl = if (drmConfig is ClearKeyConfig) toClearKeyDataUri(drmConfig) else drmConfig.licenseUrl.orEmpty()

        // Header entries with a null key are dropped and null values become empty strings, so
        // {"a": null, null: "x"} becomes {"a": ""}.
        return CafDrmConfig(
            drmSystem = drmSystem,
            licenseUrl = licenseUrl,
            requestHeaders = drmConfig.httpHeaders.orEmpty().filterKeys { it != null }.mapValues { it.value.orEmpty() },
            withCredentials = withCredentialsLicense,
        )
    }

    /**
     * Produces a JSON object whose single "keys" array has one element per entry, then
     * base64-encodes its UTF-8 text into a data:application/json URI.
     */
    private fun toClearKeyDataUri(clearKeyDrmConfig: ClearKeyConfig): String = buildJsonObject {
        putJsonArray("keys") {
            clearKeyDrmConfig.entries.forEach {
                add(it.toJson(""))
            }
        }
    }.toString().let {
        "data:application/json;base64,${it.toByteArray().base64Encode()}"
    }

    // A value of -1 marks an unknown duration. A null MediaInfo or a -1 duration gives null;
    // otherwise W() goes through TimeConversions.toSeconds.
    fun MediaInfo?.toDurationSeconds(): Double? =
        if (this != null && W() != -1L) TimeConversions.toSeconds(W()) else null
}
