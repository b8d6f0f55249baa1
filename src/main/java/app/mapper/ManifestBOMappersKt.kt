/*
 * Converts a stored manifest entity into its domain form, working down through the source URLs,
 * the DRM metadata and the two SSAI configurations. Null strings become empty strings. A missing
 * DRM metadata object becomes a DRMMetaDataBO holding a default DRMLicenseBO and an empty auth
 * token.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.ConfigSSAIBO
import es.zenvivex.laligatvott.domain.model.DRMLicenseBO
import es.zenvivex.laligatvott.domain.model.DRMMetaDataBO
import es.zenvivex.laligatvott.domain.model.ManifestBO
import es.zenvivex.laligatvott.domain.model.SourceBO
import es.zenvivex.laligatvott.localData.entities.ConfigSSAI
import es.zenvivex.laligatvott.localData.entities.DRMLicense
import es.zenvivex.laligatvott.localData.entities.DRMMetadata
import es.zenvivex.laligatvott.localData.entities.Manifest
import es.zenvivex.laligatvott.localData.entities.Source

fun ConfigSSAI.toConfigSSAIBO(): ConfigSSAIBO = ConfigSSAIBO(
    url = this.url.orEmpty(),
    ssaiUrl = this.ssaiUrl.orEmpty(),
    liveConfigId = this.liveConfigId.orEmpty(),
    customAssetKey = this.customAssetKey.orEmpty()
)

fun DRMLicense.toDRMLicenseBO(): DRMLicenseBO = DRMLicenseBO(
    license = this.license
)

/**
 * The nullable receiver lets toManifestBO pass drmMetadata straight in. The other nested objects
 * are mapped through non-null receivers.
 */
fun DRMMetadata?.toDRMMetaDataBO(): DRMMetaDataBO = DRMMetaDataBO(
    drmLicense = this?.drmLicense?.toDRMLicenseBO() ?: DRMLicenseBO(),
    authToken = this?.authToken.orEmpty()
)

/**
 * The manifest's dash and hls fields are SSAI configurations. They are separate from the dash and
 * hls stream URLs held in source.
 */
fun Manifest.toManifestBO(): ManifestBO = ManifestBO(
    isDrm = this.isDrm,
    source = this.source.toSourceBO(),
    drmMetadata = this.drmMetadata.toDRMMetaDataBO(),
    ssai = this.ssai,
    dash = this.dash.toConfigSSAIBO(),
    hls = this.hls.toConfigSSAIBO()
)

fun Source.toSourceBO(): SourceBO = SourceBO(
    defaultUrl = this.defaultUrl.orEmpty(),
    hls = this.hls.orEmpty(),
    dash = this.dash.orEmpty(),
    hlsv3 = this.hlsv3.orEmpty()
)
