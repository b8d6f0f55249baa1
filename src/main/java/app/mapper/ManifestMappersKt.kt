/*
 * Converts a domain manifest back to the local entity, working down through the same tree as the
 * entity-to-domain mappers: source URLs, DRM metadata with its license, and the dash and hls SSAI
 * configurations. Every field is copied as it is, with no defaults or null handling.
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

fun ConfigSSAIBO.toConfigSSAI(): ConfigSSAI = ConfigSSAI(
    url = this.url,
    ssaiUrl = this.ssaiUrl,
    liveConfigId = this.liveConfigId,
    customAssetKey = this.customAssetKey
)

fun DRMLicenseBO.toDRMLicense(): DRMLicense = DRMLicense(
    license = this.license
)

/**
 * The domain license is stored under the entity's drmLicense field (JSON "widevine"). toDRMMetaDataBO reads it back
 * from there.
 */
fun DRMMetaDataBO.toDRMMetadata(): DRMMetadata = DRMMetadata(
    drmLicense = this.drmLicense.toDRMLicense(),
    authToken = this.authToken
)

/**
 * A null string read from storage comes back as an empty string after a round trip through
 * toManifestBO and toManifest. Missing DRM metadata likewise comes back as a default object rather
 * than null.
 */
fun ManifestBO.toManifest(): Manifest = Manifest(
    isDrm = this.isDrm,
    source = this.source.toSource(),
    drmMetadata = this.drmMetadata.toDRMMetadata(),
    ssai = this.ssai,
    hls = this.hls.toConfigSSAI(),
    dash = this.dash.toConfigSSAI()
)

fun SourceBO.toSource(): Source = Source(
    defaultUrl = this.defaultUrl,
    dash = this.dash,
    hls = this.hls,
    hlsv3 = this.hlsv3
)
