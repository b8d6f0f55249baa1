/*
 * Unwraps backend response DTOs into domain models by delegating to the page, uris and video
 * mappers. A missing page or video gives null.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.ManifestBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.remotedata.dto.backend.ResponseDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ResponseUriDto

fun ResponseDto.toContainerBO(): ContainerBO? = page?.toContainer()

fun ResponseUriDto.toManifestBO(): ManifestBO = uris.toManifest()

fun ResponseDto.toVideoBO(): VideoBO? = video?.toVideoBO()
