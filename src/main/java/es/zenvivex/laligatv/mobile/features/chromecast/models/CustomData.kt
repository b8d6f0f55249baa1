package es.zenvivex.laligatv.mobile.features.chromecast.models

import app.reflect.c_2
import es.zenvivex.laligatvott.remotedata.dto.backend.DrmMetadataDto

/**
 * drmMetadata is the only nullable field; isDrm is annotated with the name drm, not its property
 * name.
 */
data class CustomData(
    @c_2(name = "platformData")
    val platformData: PlatformData,
    @c_2(name = "sessionData")
    val sessionData: SessionData,
    @c_2(name = "videoAnalyticsData")
    val videoAnalyticsData: VideoAnalyticsData,
    @c_2(name = "drm")
    val isDrm: Boolean,
    @c_2(name = "drmMetadata")
    val drmMetadata: DrmMetadataDto?,
    @c_2(name = "isSSM")
    val isSSM: Boolean,
)
