/*
 * Turns the backend playback DTOs for URIs, sources, DRM metadata, SSAI settings and URI
 * configuration into domain objects. Each function accepts a null receiver and then returns an
 * object of empty strings and false flags rather than null. toManifest combines the source, DRM
 * and SSAI conversions into one manifest. toDrmMetadataDto goes the other way for DRM metadata.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.ConfigSSAIBO
import es.zenvivex.laligatvott.domain.model.DRMLicenseBO
import es.zenvivex.laligatvott.domain.model.DRMMetaDataBO
import es.zenvivex.laligatvott.domain.model.ManifestBO
import es.zenvivex.laligatvott.domain.model.SourceBO
import es.zenvivex.laligatvott.domain.model.UriConfigBO
import es.zenvivex.laligatvott.remotedata.dto.backend.ConfigSSAIDto
import es.zenvivex.laligatvott.remotedata.dto.backend.DrmMetadataDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ResponseUriConfigDto
import es.zenvivex.laligatvott.remotedata.dto.backend.SourcesDto
import es.zenvivex.laligatvott.remotedata.dto.backend.UrisDto
import es.zenvivex.laligatvott.remotedata.dto.backend.WidevineDto

fun ConfigSSAIDto?.toSsaiConfig() = ConfigSSAIBO(
    url = this?.url.orEmpty(),
    ssaiUrl = this?.ssaiUrl.orEmpty(),
    liveConfigId = this?.liveConfigId.orEmpty(),
    customAssetKey = this?.customAssetKey.orEmpty()
)

/**
 * The license URL is read only from the Widevine part; a null DTO or a null Widevine part gives
 * "".
 */
fun DrmMetadataDto?.toDrmMetadata() = DRMMetaDataBO(
    drmLicense = DRMLicenseBO(
        license = this?.widevineDto?.licenseServerUrl.orEmpty()
    ),
    authToken = this?.authToken.orEmpty()
)

/**
 * A WidevineDto is always built, even when the license is empty, so converting back with
 * toDrmMetadata returns the same license and token.
 */
fun DRMMetaDataBO.toDrmMetadataDto() = DrmMetadataDto(
    authToken = this.authToken,
    widevineDto = WidevineDto(
        licenseServerUrl = this.drmLicense.license
    )
)

/**
 * Null drm or ssai flags become false; dash and hls each go through toSsaiConfig, so either can be
 * missing on its own.
 */
fun UrisDto?.toManifest() = ManifestBO(
    isDrm = this?.drm ?: false,
    source = this?.sourcesDto.toSource(),
    drmMetadata = this?.drmMetadataDto.toDrmMetadata(),
    ssai = this?.ssai ?: false,
    dash = this?.dash.toSsaiConfig(),
    hls = this?.hls.toSsaiConfig()
)

/**
 * Each URL defaults to "" on its own, so one null field leaves the others set.
 */
fun SourcesDto?.toSource() = SourceBO(
    defaultUrl = this?.defaultUrl.orEmpty(),
    dash = this?.dash.orEmpty(),
    hls = this?.hls.orEmpty(),
    hlsv3 = this?.hlsv3.orEmpty()
)

/**
 * Missing values become empty strings.
 */
fun ResponseUriConfigDto?.toUriConfig() = UriConfigBO(
    projectNumber = this?.projectNumber.orEmpty(),
    region = this?.region.orEmpty(),
    liveConfigId = this?.liveConfigId.orEmpty(),
    customAssetKey = this?.customAssetKey.orEmpty(),
    networkCode = this?.networkCode.orEmpty(),
    oAuthToken = this?.oAuthToken.orEmpty()
)
