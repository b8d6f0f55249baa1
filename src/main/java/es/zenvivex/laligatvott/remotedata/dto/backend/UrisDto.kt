/*
 * Groups playback data from backend JSON: the sources, a DRM flag with its metadata, an SSAI flag,
 * and DASH and HLS configs.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Implements java.io.Serializable, so serializing it also serializes its non-null nested DTOs.
 */
@JsonClass(generateAdapter = true)
data class UrisDto(
    @Json(name = "sources") val sourcesDto: SourcesDto?,
    @Json(name = "drm") val drm: Boolean?,
    @Json(name = "drmMetadata") val drmMetadataDto: DrmMetadataDto?,
    @Json(name = "ssai") val ssai: Boolean?,
    @Json(name = "dash") val dash: ConfigSSAIDto?,
    @Json(name = "hls") val hls: ConfigSSAIDto?
) : Serializable
