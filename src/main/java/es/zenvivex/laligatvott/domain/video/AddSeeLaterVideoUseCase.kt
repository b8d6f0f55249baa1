/*
 * Saves the input VideoBO with the repository's savePlaying call and returns Unit; nothing else is
 * read or changed.
 */
package es.zenvivex.laligatvott.domain.video

import api.repository.VideoRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.VideoBO

class AddSeeLaterVideoUseCase(
    private val videoRepository: VideoRepository
): UseCase<VideoBO, Unit>() {

    override suspend fun useCaseFunction(input: VideoBO) {
        videoRepository.savePlaying(input)
    }

}
