/*
 * Bundles platform, session and analytics data with DRM details into a single Moshi-mapped
 * payload.
 */
package es.zenvivex.laligatv.mobile.features.chromecast.models

import com.squareup.moshi.Json
import es.zenvivex.laligatvott.remotedata.dto.backend.DrmMetadataDto

data class CustomData(
    @Json(name = "platformData")
    val platformData: PlatformData,
    @Json(name = "sessionData")
    val sessionData: SessionData,
    @Json(name = "videoAnalyticsData")
    val videoAnalyticsData: VideoAnalyticsData,
    @Json(name = "drm")
    val isDrm: Boolean,
    @Json(name = "drmMetadata")
    val drmMetadata: DrmMetadataDto?,
    @Json(name = "isSSM")
    val isSSM: Boolean,
)
