/*
 * Serializable playback manifest holding stream sources, DRM metadata and separate DASH and HLS
 * SSAI configs, each defaulting to false or empty.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

data class ManifestBO(
    val isDrm: Boolean = false,
    val source: SourceBO = SourceBO(),
    val drmMetadata: DRMMetaDataBO = DRMMetaDataBO(),
    val ssai: Boolean = false,
    val dash: ConfigSSAIBO = ConfigSSAIBO(),
    val hls: ConfigSSAIBO = ConfigSSAIBO(),
) : Serializable
