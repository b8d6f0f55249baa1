/*
 * Fetches the manifest for the input string from VideoRepository and returns the repository result
 * unchanged.
 */
package app.video

import api.repository.VideoRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.ManifestBO

class ManifestUseCase(private val videoRepository: VideoRepository) :
    UseCase<String, ManifestBO>() {

    override suspend fun useCaseFunction(input: String): ManifestBO =
        videoRepository.getManifest(input)
}
