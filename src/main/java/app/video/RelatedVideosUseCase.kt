/*
 * Fetches videos related to the input string from VideoRepository, turning a null result into an
 * empty list.
 */
package app.video

import api.repository.VideoRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.VideoBO

class RelatedVideosUseCase(private val videoRepository: VideoRepository) :
    UseCase<String, List<VideoBO>>() {

    override suspend fun useCaseFunction(input: String): List<VideoBO> =
        videoRepository.getRelatedVideos(input).orEmpty()
}
